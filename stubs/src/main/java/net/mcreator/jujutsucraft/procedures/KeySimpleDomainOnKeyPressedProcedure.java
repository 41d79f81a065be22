// Stand-in for the technique mod's KeySimpleDomainOnKeyPressedProcedure: checks the simple domain, falling blossom and hollow wicker basket tags on the key press.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class KeySimpleDomainOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ProcedureHooks.run(KeySimpleDomainOnKeyPressedProcedure.class, new Object[] {world, x, y, z, entity}, () -> {
            if (entity == null) return;
            ProcedureHooks.is(KeySimpleDomainOnKeyPressedProcedure.class, entity, "jujutsucraft:can_use_simple_domain");
            ProcedureHooks.is(KeySimpleDomainOnKeyPressedProcedure.class, entity, "jujutsucraft:can_use_falling_blossom_emotion");
            ProcedureHooks.is(KeySimpleDomainOnKeyPressedProcedure.class, entity, "jujutsucraft:can_use_hollow_wicker_basket");
        });
    }
}
