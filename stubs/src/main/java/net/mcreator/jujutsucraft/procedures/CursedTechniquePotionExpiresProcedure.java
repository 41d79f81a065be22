// Stand-in for the technique mod's CursedTechniquePotionExpiresProcedure: checks the domain amplification tag when the technique effect ends.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class CursedTechniquePotionExpiresProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(CursedTechniquePotionExpiresProcedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity != null) ProcedureHooks.is(CursedTechniquePotionExpiresProcedure.class, entity, "jujutsucraft:can_use_domain_amplification");
        });
    }
}
