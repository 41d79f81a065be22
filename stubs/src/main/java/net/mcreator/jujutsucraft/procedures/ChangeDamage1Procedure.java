// Stand-in for the technique mod's ChangeDamage1Procedure: 1.0 when the hit entity has soul perception, else 0.0.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.loading.MixinApplier;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class ChangeDamage1Procedure {
    public static double execute(LevelAccessor world, Entity entity, Entity entityiterator) {
        Object[] args = {world, entity, entityiterator};
        MixinApplier.inject(ChangeDamage1Procedure.class, "execute", "HEAD", args, new CallbackInfoReturnable<Double>("execute", false));
        double result = entityiterator != null && ProcedureHooks.is(ChangeDamage1Procedure.class, entityiterator, "forge:soul_perception") ? 1.0 : 0.0;
        CallbackInfoReturnable<Double> cir = new CallbackInfoReturnable<>("execute", false, result);
        MixinApplier.inject(ChangeDamage1Procedure.class, "execute", "RETURN", args, cir);
        MixinApplier.inject(ChangeDamage1Procedure.class, "execute", "TAIL", args, cir);
        return result;
    }
}
