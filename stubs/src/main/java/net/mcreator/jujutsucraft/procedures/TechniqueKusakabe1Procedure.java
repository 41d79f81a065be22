// Stand-in for the technique mod's TechniqueKusakabe1Procedure: checks the hollow wicker basket tag of the technique user.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class TechniqueKusakabe1Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(TechniqueKusakabe1Procedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity != null) ProcedureHooks.is(TechniqueKusakabe1Procedure.class, entity, "jujutsucraft:can_use_hollow_wicker_basket");
        });
    }
}
