package net.ellazo.modifier;

import net.minecraft.world.entity.LivingEntity;

/**
 * A source of stat changes that ModifierSystem combines; every default is the neutral value.
 */
public interface IJJCGlobalModifier {

	/** Higher priorities are applied first. */
	default int getPriority() { return 0; }

	/** Multiplier for outgoing damage. */
	default float getDamageMultiplier(LivingEntity entity, boolean isWeapon) { return 1.0f; }

	/** Raw chance bonus to trigger a Black Flash. */
	default double getBlackFlashChanceBonus(LivingEntity entity) { return 0.0; }

	/** Multiplier for Reverse Cursed Technique efficiency. */
	default float getRctEfficiencyMult(LivingEntity entity) { return 1.0f; }

	/** Multiplier for CE regeneration speed. */
	default float getCeRegenMultiplier(LivingEntity entity) { return 1.0f; }

	/** Multiplier for maximum CE. */
	default float getCeMaxMultiplier(LivingEntity entity) { return 1.0f; }

	/** Flat bonus to maximum CE. */
	default double getCeMaxBonus(LivingEntity entity) { return 0.0; }

	/** Flat bonus to CE change. */
	default double getCeChangeBonus(LivingEntity entity) { return 0.0; }
}
