// Stand-in for the technique mod's RangeAttackProcedure: checks the black flash tag of the attacker.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class RangeAttackProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(RangeAttackProcedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity != null) ProcedureHooks.is(RangeAttackProcedure.class, entity, "forge:black_flash_able");
        });
    }
}
