package net.ellazo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Entry point for addons: techniques they add, the techniques of their mobs, and hooks that run
 * when a technique is selected.
 */
public class JJCLibraryAPI {
    /** Sorted by id, which is the order the selection screen lists them in. */
    private static final Map<Integer, String> TECHNIQUES = new TreeMap<>();
    /**
     * Each entity type has one technique, and a later registration for the same type replaces it.
     */
    private static final Map<ResourceLocation, Integer> MOB_TECHNIQUES = new HashMap<>();
    /**
     * A hook registered twice runs twice.
     */
    private static final List<Consumer<LivingEntity>> ON_SELECTED = new ArrayList<>();

    /** A second registration of the same id renames it. */
    public static void registerTechnique(int id, String name) {
        TECHNIQUES.put(id, name);
    }

    /** Registered techniques by id, read-only. */
    public static Map<Integer, String> getTechniques() {
        // This is a view rather than a copy, so later registrations show through it.
        return Collections.unmodifiableMap(TECHNIQUES);
    }

    public static String getTechniqueName(int id) {
        // An unregistered id gets a generic name, so 7 gives "Technique 7".
        return TECHNIQUES.getOrDefault(id, "Technique " + id);
    }

    public static void registerMobTechnique(ResourceLocation entityTypeId, int techniqueId) {
        MOB_TECHNIQUES.put(entityTypeId, techniqueId);
    }

    /** 0 when the mob type has no technique registered. */
    public static int getTechniqueForMob(ResourceLocation entityTypeId) {
        return MOB_TECHNIQUES.getOrDefault(entityTypeId, 0);
    }

    public static void registerOnSelected(Consumer<LivingEntity> hook) {
        ON_SELECTED.add(hook);
    }

    /** Runs every hook in registration order. */
    public static void executeOnSelected(LivingEntity entity) {
        for (Consumer<LivingEntity> hook : ON_SELECTED) {
            // A hook that throws stops every hook registered after it.
            hook.accept(entity);
        }
    }
}
