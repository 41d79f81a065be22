package net.ellazo.vow;

import java.util.Collections;
import java.util.List;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Interface for a Binding Vow or Self-Imposed Restriction.
 * By implementing this and registering it, you are telling the JJCLibrary API
 * to track this vow and apply its logic.
 */
public interface IBindingVow {

	// --- CORE IDENTITY ---
	/** Returns the unique string ID of this vow (e.g., "my_vow_mod:no_heals") */
	String getVowId();

	/** The display name of this vow */
	Component getDisplayName();

	/** The description of this vow */
	Component getDescription();

	// --- CONFIGURATION AND REQUIREMENTS ---
	/** The kind of vow. Defaults to a self-imposed restriction. */
	default VowType getVowType() {
		return VowType.SELF_IMPOSED;
	}

	/** The consequence if this vow is broken. Overrides based on VowType by default. */
	default BacklashType getBacklashType() {
		// Only mutual pacts default to a backlash; self-imposed vows default to none.
		return getVowType() == VowType.MUTUAL_PACT ? BacklashType.DIVINE_RETRIBUTION : BacklashType.NONE;
	}

	/** Whether this vow needs a partner. True for mutual pacts by default. */
	default boolean requiresPartner() {
		return getVowType() == VowType.MUTUAL_PACT;
	}

	/**
	 * Returns a list of Technique IDs that are REQUIRED for this vow to be usable.
	 * Returns an empty list to allow ALL techniques.
	 */
	default List<Integer> getRequiredTechniqueIds() {
		return Collections.emptyList();
	}

    /**
     * Checks if the entity currently possesses the required technique for this vow to function.
     * Automatically supports both Players and Mobs.
     */
    default boolean hasRequiredTechnique(LivingEntity entity) {
        List<Integer> required = getRequiredTechniqueIds();
        // A null or empty list means no technique is required; this holds even for a null entity.
        if (required == null || required.isEmpty()) return true;
        if (entity == null) return false;

        // A value of 0 stands for no technique read; it matches only if 0 is itself listed as
        // required.
        int currentTech = 0;
        int secondaryTech = 0;

        if (entity instanceof Player player) {
            JujutsucraftModVariables.PlayerVariables cap =
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (cap != null) {
                // The stored values are truncated to int before they are compared.
                currentTech = (int) cap.PlayerCurseTechnique;
                secondaryTech = (int) cap.PlayerCurseTechnique2;
            }
        } else {
            // Mobs have a single technique, read from persistent data; a missing tag reads as 0.
            currentTech = (int) entity.getPersistentData().m_128459_("MobCurseTechnique");
        }

        for (int req : required) {
            if (req == currentTech || req == secondaryTech) return true;
        }

        return false;
    }

    /** Can the player even SEE/UNLOCK this vow? */
    default boolean isVisible(LivingEntity entity) {
        // By default, a vow is only visible if the player has the correct technique
        return hasRequiredTechnique(entity);
    }

    /** Can the player bind/enable this vow right now? */
    default boolean canAccept(LivingEntity entity) {
        // By default, a vow can only be accepted if the player has the correct technique
        return hasRequiredTechnique(entity);
    }

	/** Can the user manually break/cancel this vow? */
	default boolean canBreak(LivingEntity entity) { return true; }

	/** Check if the entity is currently violating this vow. */
	default boolean isViolated(LivingEntity entity) { return false; }

	/** IDs of vows that conflict with this vow. Empty by default. */
	default List<String> getConflictingVows() { return Collections.emptyList(); }

	/** Description of this vow's prerequisites. Empty by default. */
	default Component getPrerequisiteDescription() { return Component.m_237119_(); }

	// --- TEMPORARY VOW MECHANICS ---
	/** * The duration of the vow in ticks. 
	 * Returns 0 for a permanent vow until manually broken.
	 * Returns > 0 for a timed vow that expires on its own.
	 */
	default int getDurationTicks() {
		return 0;
	}

	/** Helper for UI rendering logic. */
	default boolean isTemporary() {
		// Any positive duration makes the vow timed, and a timed vow exposes its remaining
		// duration.
		return getDurationTicks() > 0;
	}

	/**
	 * Calculates how many ticks remain on this active vow. 
	 * Reads the expiry tag (jjclibrary_vow_exp_[VowId]) from the entity's persistent data.
	 * @return The remaining ticks. Returns -1 for permanent vows. Returns 0 if fully expired.
	 */
	default long getRemainingDuration(LivingEntity entity) {
		if (!isTemporary()) return -1L;

		// The upper-cased key is checked first, and the key as given is the fallback. Writers
		// elsewhere may use either form.
		String keyUpper = "jjclibrary_vow_exp_" + getVowId().toUpperCase();
		String keyNormal = "jjclibrary_vow_exp_" + getVowId();
		long exp = entity.getPersistentData().m_128441_(keyUpper) ? entity.getPersistentData().m_128454_(keyUpper) : entity.getPersistentData().m_128454_(keyNormal);
		// This is expiry minus game time, clamped at 0. For example, expiry 1200 at game time 1000
		// leaves 200.
		return Math.max(0L, exp - entity.m_9236_().m_46467_());
	}

	// --- VOW MANAGEMENT AND COOLDOWNS ---
	/** Cooldown length in ticks for this vow. 0 = No cooldown. */
	default int getCooldownTicks() {
		return 0;
	}

	/** Sets the cooldown tag on the entity. */
	default void applyCooldown(LivingEntity entity) {
		int ticks = getCooldownTicks();
		if (ticks > 0) {
			// Stores the absolute game tick of expiry under the upper-cased key. For example, 100
			// ticks at time 5000 stores 5100.
			entity.getPersistentData().m_128356_("jjclibrary_vow_cd_" + getVowId().toUpperCase(), entity.m_9236_().m_46467_() + ticks);
		}
	}

	/** Is this vow currently locked by a cooldown? */
	default boolean isOnCooldown(LivingEntity entity) {
		// A missing tag reads as 0, which triggers the fallback to the key as given.
		long cd = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId().toUpperCase());
		if (cd <= 0) cd = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId());
		// Still on cooldown only while game time is strictly before the stored tick.
		return entity.m_9236_().m_46467_() < cd;
	}

	/** Returns how many ticks remain on the cooldown lock. */
	default long getRemainingCooldown(LivingEntity entity) {
		long cd = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId().toUpperCase());
		if (cd <= 0) cd = entity.getPersistentData().m_128454_("jjclibrary_vow_cd_" + getVowId());
		return Math.max(0L, cd - entity.m_9236_().m_46467_());
	}

	// --- ABILITY MODIFIERS ---
	/** Multiplier for outgoing damage. Return 1.0f for no change. */
	default float getDamageMultiplier(LivingEntity entity, boolean isWeapon) { return 1.0f; }

	/** Raw chance bonus (0.0 to 1.0) to trigger a Black Flash. */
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

	// --- EVENT LISTENERS ---
	/** Called when this vow is added to the entity */
	default void onAdd(LivingEntity entity) {}

	/** Called when this vow is removed from the entity */
	default void onRemove(LivingEntity entity) {}

	/** Called every server tick while this vow is actively applied */
	default void onEntityTick(LivingEntity entity) {}

	/** Called on incoming damage. Modify 'event' to change damage taken. */
	default void onEntityHurt(LivingHurtEvent event, LivingEntity victim) {}
	
	/** Called on outgoing attack. Modify 'event' to buff damage dealt. */
	default void onEntityAttack(LivingHurtEvent event, LivingEntity attacker) {}

	/** Called when the entity's technique changes. Removes the vow if requirements are unmet. */
	default void onTechniqueSwap(LivingEntity entity, int oldTechId, int newTechId) {
		// Vows without technique requirements are never removed on a technique swap.
		if (!getRequiredTechniqueIds().isEmpty() && !hasRequiredTechnique(entity)) {
			BindingVowAPI.removeVow(entity, getVowId());
		}
	}

	/** Called when the vow is broken. Applies backlash by default. */
	default void onVowBroken(LivingEntity entity) {
		// Both breaking and violating a vow go through the same backlash path unless an
		// implementation overrides one of them.
		BindingVowAPI.applyBacklash(entity, this);
	}

	/** Called when the entity violates the vow. */
	default void onVowViolated(LivingEntity entity) {
		BindingVowAPI.applyBacklash(entity, this);
	}
}
