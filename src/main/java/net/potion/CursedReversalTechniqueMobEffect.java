package net.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Beneficial marker effect for the cursed reversal technique; no tick logic of its own.
 */
public class CursedReversalTechniqueMobEffect extends MobEffect {
    /**
     * Category and colour are fixed here. JJCLibraryModTest checks that the category is
     * beneficial.
     */
    public CursedReversalTechniqueMobEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x7FFFD4);
    }
}
