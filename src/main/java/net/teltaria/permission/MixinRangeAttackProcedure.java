/*
 * Lets PermissionsAPI grant Black Flash inside RangeAttackProcedure.execute. The HEAD hook stores
 * the entity argument in a thread-local, the redirect on EntityType.is(TagKey) reads it, and the
 * RETURN hook clears it. For "forge:black_flash_able" on an entity that
 * SBLCompat.isSmartBrainOwner accepts, a true canUseBlackFlash makes the check pass. Every other
 * tag and entity uses the real tag test.
 */
package net.teltaria.permission;

import net.ellazo.PermissionsAPI;
import net.ellazo.util.SBLCompat;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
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

@Mixin(value = RangeAttackProcedure.class, remap = false)
public class MixinRangeAttackProcedure {

    /**
     * The slot is per thread and holds the entity only while one execute call is running.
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
     * With require = 0 this class still applies when no matching is call exists; this override
     * then never runs.
     */
    @Redirect(method = "execute", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z"), remap = true, require = 0)
    private static boolean anomalies$overrideBlackFlashPermission(EntityType<?> instance, TagKey<EntityType<?>> tag) {
        String tagName = tag.f_203868_().toString();
        Entity entity = CURRENT_ENTITY.get();

        // The tag name is compared first, so isSmartBrainOwner is called only for the Black Flash
        // tag. A false canUseBlackFlash falls through to the real test below.
        if ("forge:black_flash_able".equals(tagName) && SBLCompat.isSmartBrainOwner(entity)) {
            if (PermissionsAPI.canUseBlackFlash(entity))
                return true;
        }

        return instance.m_204039_(tag);
    }
}
