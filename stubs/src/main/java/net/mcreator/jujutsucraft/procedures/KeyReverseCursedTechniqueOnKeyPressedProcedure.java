// Stand-in for the technique mod's KeyReverseCursedTechniqueOnKeyPressedProcedure: checks the reverse cursed technique tag on the key press.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class KeyReverseCursedTechniqueOnKeyPressedProcedure {
    public static void execute(Entity entity) {
        ProcedureHooks.run(KeyReverseCursedTechniqueOnKeyPressedProcedure.class, new Object[] {entity}, () -> {
            if (entity != null) ProcedureHooks.is(KeyReverseCursedTechniqueOnKeyPressedProcedure.class, entity, "jujutsucraft:can_use_reverse_cursed_technique");
        });
    }
}
