/*
 * Hooks the execute method of the reverse cursed technique tick procedure so that entities passing
 * SBLCompat.isSmartBrainOwner can satisfy its entity-type tag checks when PermissionsAPI allows
 * them. The HEAD injection stores the entity in a thread-local, the redirected tag check reads it,
 * and the RETURN injection clears it.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.ReverseCursedTechniqueOnEffectActiveTickProcedure;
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

@Mixin(value = ReverseCursedTechniqueOnEffectActiveTickProcedure.class, remap = false)
public class MixinReverseCursedTechniquePerms {

    /**
     * This carries the execute call's entity to the redirect, whose own arguments only hold the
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
     * With require = 0, if no matching call is found the redirect is skipped without an error and
     * no override applies.
     */
    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"),
            remap = true,
            require = 0
    )
    private static boolean anomalies$overrideRCTPermission(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        // The tag is turned into text so it can match the literal tag names below.
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        if (SBLCompat.isSmartBrainOwner(entity)) {
            if ("jujutsucraft:can_use_reverse_cursed_technique".equals(tagName)) {
                // A granted permission forces true. A refusal falls through to the normal check,
                // so the API can only add access, not remove it.
                if (PermissionsAPI.canUseRCT(entity)) return true;
            }

            else if ("jujutsucraft:can_use_reverse_cursed_technique_output".equals(tagName)) {
                if (PermissionsAPI.canOutputRCT(entity)) return true;
            }
        }

        // Other tags, other entities and refused permissions all get the entity type's own answer
        // for the tag.
        return instance.m_204039_(tag);
    }
}
