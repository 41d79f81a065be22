package net.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Plain marker effect for the cooldowns; it does nothing per tick, its duration is the cooldown.
 */
public class CustomCooldownMobEffect extends MobEffect {
    /**
     * The caller chooses the category and colour, so this one class serves every cooldown effect.
     */
    public CustomCooldownMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
