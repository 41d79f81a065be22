/*
 * Carries an entity id, a message, a duration in ticks, a position and a scale from server to
 * client. On arrival it hands them to MangaBubbleRenderer.show on the client's main thread. The
 * position is not checked here; show clamps it to 0..3.
 */
package net.ixtero.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet that puts a manga bubble over one entity for a number of ticks.
 */
public class S2CMangaBubblePacket {
    private final int entityId;
    private final String message;
    private final int duration;
    private final int position;
    private final float scale;

    public S2CMangaBubblePacket(int entityId, String message, int duration, int position, float scale) {
        this.entityId = entityId;
        this.message = message;
        this.duration = duration;
        this.position = position;
        this.scale = scale;
    }

    /**
     * Fields are read in exactly the order encode writes them; changing one side without the other
     * misreads every later field.
     */
    public S2CMangaBubblePacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.message = buf.m_130277_();
        this.duration = buf.readInt();
        this.position = buf.readInt();
        this.scale = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130070_(this.message);
        buf.writeInt(this.duration);
        buf.writeInt(this.position);
        buf.writeFloat(this.scale);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work is queued onto the main thread and runs only on a client, so nothing happens
        // when a server receives this packet.
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                MangaBubbleRenderer.show(this.entityId, this.message, this.duration, this.position, this.scale)
            )
        );
        context.setPacketHandled(true);
        return true;
    }
}
