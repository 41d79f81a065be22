// Stand-in for the technique mod's ReverseCursedTechniqueOnEffectActiveTickProcedure: checks the reverse cursed technique tags each effect tick.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ReverseCursedTechniqueOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(ReverseCursedTechniqueOnEffectActiveTickProcedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity == null) return;
            ProcedureHooks.is(ReverseCursedTechniqueOnEffectActiveTickProcedure.class, entity, "jujutsucraft:can_use_reverse_cursed_technique");
            ProcedureHooks.is(ReverseCursedTechniqueOnEffectActiveTickProcedure.class, entity, "jujutsucraft:can_use_reverse_cursed_technique_output");
        });
    }
}
