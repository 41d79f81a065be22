// Stand-in for net.minecraft.sounds.SoundEvents (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** Vanilla sound whose real name is not identified; the id here is the stand-in's own. */
    public static final SoundEvent f_11664_ = of("f_11664_");
    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = of("block.enchantment_table.use");
    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final SoundEvent f_12496_ = of("ui.toast.challenge_complete");
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sound_event")), new ResourceLocation("ui.button.click")),
            of("ui.button.click"));

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", path));
    }
}
