/*
 * Keeps, for each entity type id, the set of abilities that have been granted to it. Every
 * can-method looks up the entity's registered type and reports whether that type was given the
 * matching Permission. Grants are held in one static map shared by all callers.
 */
package net.ellazo;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Abilities that addons grant to whole entity types; the permission mixins ask here for
 * SmartBrain-owned mobs.
 */
public class PermissionsAPI {
    public enum Permission {
        SEE_SOULS, DOMAIN_AMPLIFICATION, RCT, RCT_OUTPUT, SIMPLE_DOMAIN, FALLING_BLOSSOM, HOLLOW_WICKER_BASKET, BLACK_FLASH
    }

    private static final Map<ResourceLocation, Set<Permission>> GRANTS = new HashMap<>();

    /** Grants add up; nothing is ever revoked. */
    public static void grant(ResourceLocation entityTypeId, Permission... permissions) {
        // The EnumSet is created on the first grant for a type; calling with no permissions still
        // creates an empty set. Granting the same permission twice changes nothing.
        GRANTS.computeIfAbsent(entityTypeId, k -> EnumSet.noneOf(Permission.class)).addAll(Arrays.asList(permissions));
    }

    /**
     * Returns false for a null entity, for a type with no registry key, and for a type that has no
     * grants.
     */
    private static boolean has(Entity entity, Permission permission) {
        if (entity == null) return false;
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        Set<Permission> granted = id == null ? null : GRANTS.get(id);
        return granted != null && granted.contains(permission);
    }

    public static boolean canSeeSouls(Entity entity) { return has(entity, Permission.SEE_SOULS); }

    public static boolean canUseDomainAmplification(Entity entity) { return has(entity, Permission.DOMAIN_AMPLIFICATION); }

    public static boolean canUseRCT(Entity entity) { return has(entity, Permission.RCT); }

    public static boolean canOutputRCT(Entity entity) { return has(entity, Permission.RCT_OUTPUT); }

    public static boolean canUseSimpleDomain(Entity entity) { return has(entity, Permission.SIMPLE_DOMAIN); }

    public static boolean canUseFallingBlossom(Entity entity) { return has(entity, Permission.FALLING_BLOSSOM); }

    public static boolean canUseHollowWickerBasket(Entity entity) { return has(entity, Permission.HOLLOW_WICKER_BASKET); }

    public static boolean canUseBlackFlash(Entity entity) { return has(entity, Permission.BLACK_FLASH); }
}
