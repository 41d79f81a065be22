package net.ellazo.util;

import net.ixtero.PacketHandler;
import net.ixtero.client.S2CMangaBubblePacket;
import net.minecraft.world.entity.Entity;

/**
 * Shows manga speech bubbles over entities to every player who can see them.
 */
public class ChantHelper {

    /** Position 0 (above the head), scale 1. */
    public static void broadcastMangaBubble(Entity entity, String message, int duration) {
        // The short form uses position 0 and scale 1.
        broadcastMangaBubble(entity, message, duration, 0, 1.0f);
    }

    /**
     * Server side only; a call on the client does nothing. Duration is in ticks, position 0..3
     * picks the side.
     */
    public static void broadcastMangaBubble(Entity entity, String message, int duration, int position, float scale) {
        // A null entity is ignored.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        // The position is sent unclamped; the client clamps it to 0..3.
        PacketHandler.sendToTrackingAndSelf(new S2CMangaBubblePacket(entity.m_19879_(), message, duration, position, scale), entity);
    }
}
