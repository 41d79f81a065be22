/*
 * Lets an override decide the soul-perception tag check inside ChangeDamage1Procedure.execute. The
 * HEAD injection stores the entity being iterated in a thread-local, the redirect reads it
 * whenever execute calls EntityType.is(TagKey), and the RETURN injection clears it. For
 * "forge:soul_perception" on an entity that SBLCompat.isSmartBrainOwner accepts, a true
 * canSeeSouls makes the check pass; every other case uses the real tag test.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.ChangeDamage1Procedure;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChangeDamage1Procedure.class, remap = false)
public class MixinChangeDamage1Procedure {

    /**
     * The value is per thread, so execute calls on different threads never read each other's
     * target. It holds a value only between the HEAD and RETURN hooks.
     */
    @Unique
    private static final ThreadLocal<Entity> TARGET_ENTITY = new ThreadLocal<>();

    @Inject(method = "execute", at = @At("HEAD"))
    private static void anomalies$captureContext(LevelAccessor world, Entity entity, Entity entityiterator,
            CallbackInfoReturnable<Double> cir) {
        // The third argument, entityiterator, is stored rather than entity, so the permission is
        // checked for the entity being iterated.
        TARGET_ENTITY.set(entityiterator);
    }

    @Inject(method = "execute", at = @At("RETURN"))
    private static void anomalies$clearContext(LevelAccessor world, Entity entity, Entity entityiterator,
            CallbackInfoReturnable<Double> cir) {
        TARGET_ENTITY.remove();
    }

    /**
     * With require = 0 the class still applies when no matching is call is found; in that case
     * this override never runs.
     */
    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"), remap = true, require = 0)
    private static boolean anomalies$overrideSoulPerception(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        // The tag's f_203868_ is compared in string form, for example "forge:soul_perception".
        String tagName = tag.f_203868_().toString();
        Entity target = TARGET_ENTITY.get();

        // The tag name is tested first, so isSmartBrainOwner runs only for the soul-perception
        // tag. A permission can only add access: a false canSeeSouls falls through to the real
        // test below.
        if ("forge:soul_perception".equals(tagName) && SBLCompat.isSmartBrainOwner(target)) {
            if (PermissionsAPI.canSeeSouls(target))
                return true;
        }

        return instance.m_204039_(tag);
    }
}
