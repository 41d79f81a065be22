/*
 * Hooks the execute method of the procedure named TechniqueKusakabe1 so that entities passing
 * SBLCompat.isSmartBrainOwner can pass its hollow wicker basket tag check when PermissionsAPI
 * allows. The entity is captured in a thread-local at method entry, used inside the redirected tag
 * call, and cleared when execute returns.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.TechniqueKusakabe1Procedure;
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

@Mixin(value = TechniqueKusakabe1Procedure.class, remap = false)
public class MixinTechniqueKusakabe1Procedure {

    /**
     * This gives the redirect access to the execute call's entity, since the redirect's arguments
     * hold only the type and the tag.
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
     * With require = 0, the redirect is optional, and if the call is absent the original behavior
     * stays.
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
                // A grant returns true immediately. A refusal falls through so the type's tag
                // membership still counts.
                if (PermissionsAPI.canUseHollowWickerBasket(entity)) return true;
            }
        }

        // This covers every other tag, every non-matching entity, and any denied permission.
        return instance.m_204039_(tag);
    }
}
