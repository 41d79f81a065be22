/*
 * Combines stat modifiers from two sources into a single value per stat: global modifiers
 * registered by key, and modifiers attached to one entity by its UUID. For each query the two
 * sources are merged and sorted by priority, then folded. Factors start at 1 and are multiplied;
 * bonuses start at 0 and are added. With no modifiers at all, every getter returns the neutral
 * value.
 */
package net.ellazo.modifier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToDoubleFunction;

import net.minecraft.world.entity.LivingEntity;

/**
 * Global modifiers by key, plus modifiers that single entities hold; the getters combine both:
 * factors multiply, bonuses add.
 */
public class ModifierSystem {
    /**
     * Insertion order is kept, so among equal priorities the global modifiers are visited in the
     * order they were registered.
     */
    private static final Map<String, IJJCGlobalModifier> GLOBAL = new LinkedHashMap<>();
    /** Keyed by entity UUID, so a respawned player keeps them until cleared. */
    private static final Map<UUID, Map<String, IJJCGlobalModifier>> ENTITY = new HashMap<>();

    /** A second registration under the same key replaces the first. */
    public static void registerModifier(String key, IJJCGlobalModifier modifier) {
        GLOBAL.put(key, modifier);
    }

    public static void addEntityModifier(LivingEntity entity, String key, IJJCGlobalModifier modifier) {
        // Each entity has its own keyed map. Re-adding a key for the same entity replaces that
        // modifier, and the same key on another entity is separate.
        ENTITY.computeIfAbsent(entity.m_20148_(), k -> new LinkedHashMap<>()).put(key, modifier);
    }

    public static void clearEntityModifiers(LivingEntity entity) {
        // Drops every modifier the entity holds; global modifiers are not touched.
        ENTITY.remove(entity.m_20148_());
    }

    /** Global modifiers, then the entity's own, sorted by priority, highest first. */
    private static List<IJJCGlobalModifier> modifiers(LivingEntity entity) {
        List<IJJCGlobalModifier> list = new ArrayList<>(GLOBAL.values());
        list.addAll(ENTITY.getOrDefault(entity.m_20148_(), Map.of()).values());
        // The list sort is stable, so ties keep global modifiers before the entity's own, each in
        // insertion order.
        list.sort(Comparator.comparingInt(IJJCGlobalModifier::getPriority).reversed());
        return list;
    }

    private static double combine(LivingEntity entity, boolean factor, ToDoubleFunction<IJJCGlobalModifier> stat) {
        double value = factor ? 1.0 : 0.0;
        for (IJJCGlobalModifier m : modifiers(entity)) {
            // A global damage factor of 1.5 and an entity factor of 1.2 give 1.8; chance bonuses
            // of 0.1 and 0.05 give 0.15.
            value = factor ? value * stat.applyAsDouble(m) : value + stat.applyAsDouble(m);
        }
        return value;
    }

    public static float getDamageMultiplier(LivingEntity entity, boolean isWeapon) {
        return (float) combine(entity, true, m -> m.getDamageMultiplier(entity, isWeapon));
    }

    public static double getBlackFlashChanceBonus(LivingEntity entity) {
        return combine(entity, false, m -> m.getBlackFlashChanceBonus(entity));
    }

    public static float getRctEfficiencyMult(LivingEntity entity) {
        return (float) combine(entity, true, m -> m.getRctEfficiencyMult(entity));
    }

    public static float getCeRegenMultiplier(LivingEntity entity) {
        return (float) combine(entity, true, m -> m.getCeRegenMultiplier(entity));
    }

    public static float getCeMaxMultiplier(LivingEntity entity) {
        return (float) combine(entity, true, m -> m.getCeMaxMultiplier(entity));
    }

    public static double getCeMaxBonus(LivingEntity entity) {
        return combine(entity, false, m -> m.getCeMaxBonus(entity));
    }

    public static double getCeChangeBonus(LivingEntity entity) {
        return combine(entity, false, m -> m.getCeChangeBonus(entity));
    }
}
