/*
 * Hooks the execute method of the simple domain tick procedure so that, for entities passing
 * SBLCompat.isSmartBrainOwner, PermissionsAPI can grant the hollow wicker basket tag check. The
 * entity is saved per thread at method entry, read inside the redirected tag call, and removed
 * when the method returns.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.SimpleDomainOnEffectActiveTickProcedure;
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

@Mixin(value = SimpleDomainOnEffectActiveTickProcedure.class, remap = false)
public class MixinSimpleDomainOnEffectActiveTickProcedure {

    /**
     * This holds the current execute call's entity, because the redirect only receives the entity
     * type and the tag.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void anomalies$captureContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void anomalies$clearContext(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.remove();
    }

    /**
     * With require = 0, a missing target call leaves the procedure unmodified instead of failing
     * to load.
     */
    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true,
            require = 0
    )
    private static boolean anomalies$overrideDomainPermissions(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        if (SBLCompat.isSmartBrainOwner(entity)) {
            if ("jujutsucraft:can_use_hollow_wicker_basket".equals(tagName)) {
                // Only a grant changes the outcome. A refusal still lets the type's own tag
                // membership decide.
                if (PermissionsAPI.canUseHollowWickerBasket(entity)) return true;
            }
        }

        // This handles every tag other than the basket tag, every entity failing the SBLCompat
        // test, and any refused permission.
        return instance.m_204039_(tag);
    }
}
