/*
 * Lets PermissionsAPI grant reverse cursed technique inside
 * KeyReverseCursedTechniqueOnKeyPressedProcedure.execute. The HEAD hook stores the single entity
 * argument in a thread-local, the redirect on EntityType.is(TagKey) reads it, and the RETURN hook
 * clears it. For "jujutsucraft:can_use_reverse_cursed_technique" on an entity
 * SBLCompat.isSmartBrainOwner accepts, a true canUseRCT makes the check pass. Everything else uses
 * the real tag test.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.KeyReverseCursedTechniqueOnKeyPressedProcedure;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KeyReverseCursedTechniqueOnKeyPressedProcedure.class, remap = false)
public class MixinKeyReverseCursedTechniqueOnKeyPressedProcedure {

    /**
     * This per-thread slot is filled only while execute runs on that thread.
     */
    @Unique
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void anomalies$captureContext(Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.set(entity);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void anomalies$clearContext(Entity entity, CallbackInfo ci) {
        CURRENT_ENTITY.remove();
    }

    /**
     * With require = 0 a missing is call inside execute does not stop the class from applying;
     * this override is then never called.
     */
    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"), remap = true, require = 0)
    private static boolean anomalies$overrideRCTPermission(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // Rejected entities use the real tag test with no permission lookup.
        if (!SBLCompat.isSmartBrainOwner(entity)) {
            return instance.m_204039_(tag);
        }

        // A false canUseRCT falls through to the real test, so an entity that is in the tag still
        // passes.
        if ("jujutsucraft:can_use_reverse_cursed_technique".equals(tagName)) {
            if (PermissionsAPI.canUseRCT(entity))
                return true;
        }

        return instance.m_204039_(tag);
    }
}
