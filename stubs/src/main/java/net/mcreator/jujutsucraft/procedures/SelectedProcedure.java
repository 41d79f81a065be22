// Stand-in for the technique mod's SelectedProcedure: records the game time of the selection.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SelectedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(SelectedProcedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity != null) entity.getPersistentData().m_128347_("jjc_selected", entity.m_9236_().m_46467_());
        });
    }
}
