/*
 * Adds a reset to the end of SelectedProcedure.execute. For a living entity it clears modifiers,
 * nullifies mutual vows, removes each remaining active vow and then runs the addon onSelected
 * hooks. Entities that are not living are left untouched.
 */
package net.teltaria;

import java.util.ArrayList;

import net.ellazo.JJCLibraryAPI;
import net.ellazo.modifier.ModifierSystem;
import net.ellazo.vow.BindingVowAPI;
import net.mcreator.jujutsucraft.procedures.SelectedProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SelectedProcedure.class, remap = false)
public class MixinSelectedProcedure {
    @Inject(method = "execute", at = @At("TAIL"))
    private static void jjclib$onSelected(LevelAccessor world, double x, double y, double z, Entity entity,
            CallbackInfo ci) {
        // Mutual vows are nullified before the removal loop. That loop walks a copied list, so
        // removeVow can change the active set without disturbing the iteration.
        if (entity instanceof LivingEntity living) {
            // Clear all modifiers
            ModifierSystem.clearEntityModifiers(living);

            // Clear mutual vows
            BindingVowAPI.nullifyMutualVows(living);

            // Clear remaining active vows
            for (String id : new ArrayList<>(BindingVowAPI.getActiveVowIds(living))) {
                BindingVowAPI.removeVow(living, id);
            }

            // Execute addon hooks
            JJCLibraryAPI.executeOnSelected(living);
        }
    }
}
