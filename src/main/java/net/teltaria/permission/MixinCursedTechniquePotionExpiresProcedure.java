/*
 * Lets PermissionsAPI grant domain amplification inside
 * CursedTechniquePotionExpiresProcedure.execute. The HEAD hook stores the entity argument in a
 * thread-local, the redirect on EntityType.is(TagKey) reads it, and the RETURN hook clears it. For
 * "jujutsucraft:can_use_domain_amplification" on an entity SBLCompat.isSmartBrainOwner accepts, a
 * true canUseDomainAmplification makes the check pass. Every other tag and entity gets the real
 * tag test.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.CursedTechniquePotionExpiresProcedure;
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

@Mixin(value = CursedTechniquePotionExpiresProcedure.class, remap = false)
public class MixinCursedTechniquePotionExpiresProcedure {

    /**
     * The entity is held per thread, and only between the HEAD and RETURN hooks of one execute
     * call.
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
     * With require = 0 the class still applies when execute has no matching is call; this method
     * then never runs.
     */
    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"), remap = true, require = 0)
    private static boolean anomalies$overridePermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // Entities that isSmartBrainOwner rejects go straight to the real tag test, so the
        // permission is never consulted for them.
        if (!SBLCompat.isSmartBrainOwner(entity)) {
            return instance.m_204039_(tag);
        }

        // A false permission does not deny access: it falls through to the real test, so an entity
        // already in the tag keeps the ability.
        if ("jujutsucraft:can_use_domain_amplification".equals(tagName)) {
            if (PermissionsAPI.canUseDomainAmplification(entity))
                return true;
        }

        return instance.m_204039_(tag);
    }
}
