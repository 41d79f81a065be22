package net.ixtero.client;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the manga bubbles: one bubble per entity id, kept until the client level's game
 * time reaches its expiry, drawn over that entity each frame.
 */
@Mod.EventBusSubscriber(modid = "jjclibrary", value = Dist.CLIENT)
public class MangaBubbleRenderer {
    /**
     * The expiry is an absolute game time of the client level, in ticks.
     */
    private record Bubble(String message, long expiry, int position, float scale) {}

    /**
     * Bubbles are keyed by network entity id, the same id the server put in the packet.
     */
    private static final Map<Integer, Bubble> BUBBLES = new HashMap<>();
    /** Camera-facing offsets in blocks: 0 over the head, 1 and 2 to either side, 3 higher up. */
    private static final float[] SIDE_X = {0.0f, 1.0f, -1.0f, 0.0f};
    /**
     * Both offset arrays hold four entries, matching the clamped position range 0..3.
     */
    private static final float[] SIDE_Y = {0.0f, -0.3f, -0.3f, 0.5f};

    /** A newer bubble on the same entity replaces the older one. */
    public static void show(int entityId, String message, int duration, int position, float scale) {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        long now = level.m_46467_();
        // Expired bubbles are pruned on every show, so bubbles on entities that never render again
        // do not pile up.
        BUBBLES.values().removeIf(b -> b.expiry() <= now);
        // At time 1000 with a duration of 60, the expiry is 1060. A duration of 0 or less is
        // expired at once. Clamping keeps the offset array index in range.
        BUBBLES.put(entityId, new Bubble(message, now + duration, Mth.m_14045_(position, 0, 3), scale));
    }

    /** The message shown over that entity now, or null. */
    public static String getBubble(int entityId) {
        Bubble bubble = live(entityId);
        return bubble == null ? null : bubble.message();
    }

    private static Bubble live(int entityId) {
        Bubble bubble = BUBBLES.get(entityId);
        Level level = Minecraft.m_91087_().f_91073_;
        // With no client level, every bubble counts as expired and is removed.
        if (bubble != null && (level == null || level.m_46467_() >= bubble.expiry())) {
            BUBBLES.remove(entityId);
            return null;
        }
        return bubble;
    }

    @SubscribeEvent
    public static void onRenderLiving(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity entity = event.getEntity();
        Bubble bubble = live(entity.m_19879_());
        if (bubble == null) return;
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        // The scale multiplies the base 0.025; scale 2 gives 0.05.
        float size = 0.025f * bubble.scale();

        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // The anchor is half a block above the top of the entity.
        pose.m_252880_(0.0f, entity.m_20206_() + 0.5f, 0.0f);
        // The pose turns to face the camera first, so the side offsets that follow lie in the
        // screen plane.
        pose.m_252781_(mc.m_91290_().m_253208_());
        pose.m_252880_(SIDE_X[bubble.position()], SIDE_Y[bubble.position()], 0.0f);
        // Negative x and y flip the glyphs so the text reads upright and left to right.
        pose.m_85841_(-size, -size, size);
        // Black text on a white box, centred on the anchor.
        font.m_271703_(bubble.message(), -font.m_92895_(bubble.message()) / 2.0f, 0.0f, 0xFF000000, false,
                pose.m_85850_().m_252922_(), event.getMultiBufferSource(), Font.DisplayMode.NORMAL, 0xE0FFFFFF,
                event.getPackedLight());
        // This pop balances the push above; a missing pop would shift later renders.
        pose.m_85849_();
    }
}
