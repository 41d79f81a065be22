/*
 * Adds an omegamodifier branch under the root node it is given, with one entity argument and two
 * executions. Run bare, it reads eight values from ModifierSystem for a single living entity and
 * sends them to the command source in gold. Followed by clear, it calls
 * ModifierSystem.clearEntityModifiers on each living entity the argument matched, then reports how
 * many it cleared. The command keeps no state of its own, so each run shows what ModifierSystem
 * combines at that moment.
 */
package net.oblafen;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;
import java.util.Locale;

import net.ellazo.modifier.ModifierSystem;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Registers "jjclib omegamodifier <target>", which shows an entity's combined modifier values,
 * and "jjclib omegamodifier <targets> clear", which drops the entities' own modifiers.
 */
public class OmegaModifierCommand {

    public static void register(LiteralArgumentBuilder<CommandSourceStack> root) {
        // One argument node serves both forms; showing needs it to select a single entity.
        root.then(Commands.m_82127_("omegamodifier")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .executes(ctx -> {
                            Entity e = EntityArgument.m_91452_(ctx, "targets");
                            // A match that is not a LivingEntity, such as an item, fails with an
                            // error message and result 0, because every ModifierSystem getter
                            // below takes a LivingEntity.
                            if (!(e instanceof LivingEntity living)) {
                                ctx.getSource().m_81352_(Component.m_237113_(e.m_7755_().getString() + " is not a living entity."));
                                return 0;
                            }
                            // Locale.ROOT keeps a period as the decimal mark whatever the server
                            // locale is. Multipliers print to two places and the two flat CE
                            // bonuses to one, so 1.2 shows as x1.20. The weapon flag false feeds
                            // "damage" and true feeds "weapon damage", in the same order as the
                            // placeholders.
                            String values = String.format(Locale.ROOT,
                                    "damage x%.2f, weapon damage x%.2f, black flash +%.2f, RCT x%.2f, CE regen x%.2f, CE max x%.2f +%.1f, CE change +%.1f",
                                    ModifierSystem.getDamageMultiplier(living, false), ModifierSystem.getDamageMultiplier(living, true),
                                    ModifierSystem.getBlackFlashChanceBonus(living), ModifierSystem.getRctEfficiencyMult(living),
                                    ModifierSystem.getCeRegenMultiplier(living), ModifierSystem.getCeMaxMultiplier(living),
                                    ModifierSystem.getCeMaxBonus(living), ModifierSystem.getCeChangeBonus(living));
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Modifiers of " + living.m_7755_().getString() + ": " + values).m_130940_(ChatFormatting.GOLD), false);
                            // Result 1 marks success, against 0 for the non-living case above.
                            return 1;
                        })
                        .then(Commands.m_82127_("clear")
                                .executes(ctx -> {
                                    // Unlike the show form, this accepts every entity the argument
                                    // matched.
                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                    int count = 0;
                                    for (Entity e : targets) {
                                        // Global modifiers stay; only the entity's own are
                                        // dropped. Non-living targets are not counted.
                                        if (e instanceof LivingEntity living) {
                                            ModifierSystem.clearEntityModifiers(living);
                                            count++;
                                        }
                                    }
                                    // count is reassigned in the loop, so the lambda below needs
                                    // an effectively final copy.
                                    int finalCount = count;
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Cleared modifiers for " + finalCount + " entities.").m_130940_(ChatFormatting.GREEN), true);
                                    // The result equals the number reported. A selector matching
                                    // two zombies and an item frame gives 2, and a match with no
                                    // living entity gives 0.
                                    return count;
                                })
                        )
                )
        );
    }
}
