// Stand-in for the technique mod's SimpleDomainOnEffectActiveTickProcedure: checks the hollow wicker basket tag each effect tick.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SimpleDomainOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(SimpleDomainOnEffectActiveTickProcedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity != null) ProcedureHooks.is(SimpleDomainOnEffectActiveTickProcedure.class, entity, "jujutsucraft:can_use_hollow_wicker_basket");
        });
    }
}
