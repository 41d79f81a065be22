/*
 * Lets PermissionsAPI grant three defensive abilities inside
 * KeySimpleDomainOnKeyPressedProcedure.execute. The HEAD hook stores the entity argument in a
 * thread-local, each EntityType.is(TagKey) call inside execute goes through the redirect, which
 * reads it, and the RETURN hook clears it. On an entity that SBLCompat.isSmartBrainOwner accepts,
 * the simple domain, falling blossom emotion and hollow wicker basket tags can each be made to
 * pass by their own permission. All other cases use the real tag test.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.KeySimpleDomainOnKeyPressedProcedure;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeySimpleDomainOnKeyPressedProcedure.class, remap = false)
public class MixinKeySimpleDomainOnKeyPressedProcedure {

    /**
     * The entity is held per thread, between the HEAD and RETURN hooks of one execute call.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void anomalies$captureContext(LevelAccessor world, double x, double y, double z, Entity entity,
            CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void anomalies$clearContext(LevelAccessor world, double x, double y, double z, Entity entity,
            CallbackInfo ci) {
        CURRENT_ENTITY.remove();
    }

    /**
     * require = 0 lets the class apply even when execute has no matching is call.
     */
    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"), remap = true, require = 0)
    private static boolean anomalies$overrideDomainPermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // A tag name matches at most one of the three strings, so each redirected is call makes at
        // most one PermissionsAPI lookup. Entities that are rejected skip all three.
        if (SBLCompat.isSmartBrainOwner(entity)) {
            if ("jujutsucraft:can_use_simple_domain".equals(tagName)) {
                if (PermissionsAPI.canUseSimpleDomain(entity))
                    return true;
            }

            if ("jujutsucraft:can_use_falling_blossom_emotion".equals(tagName)) {
                if (PermissionsAPI.canUseFallingBlossom(entity))
                    return true;
            }

            // As with the other two tags, a false permission falls through to the real tag test
            // rather than denying access.
            if ("jujutsucraft:can_use_hollow_wicker_basket".equals(tagName)) {
                if (PermissionsAPI.canUseHollowWickerBasket(entity))
                    return true;
            }
        }

        return instance.m_204039_(tag);
    }
}
