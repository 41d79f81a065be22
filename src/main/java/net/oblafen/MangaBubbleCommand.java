/*
 * Registers an operator command that displays a manga bubble with given text over selected
 * entities for a given duration, through ChantHelper.broadcastMangaBubble. The same argument chain
 * is mounted under two names, "mangabubble" and "bubble", beneath a "jjclib" root that carries a
 * requires check at level 2. Optional position and scale arguments extend the chain; when they are
 * omitted, position defaults to 0 and scale to 1.0. Each handler replies with how many entities
 * were addressed and returns that count.
 */
package net.oblafen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;

import net.ellazo.util.ChantHelper;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class MangaBubbleCommand {

    /**
     * Exposes the subtree for a caller-supplied root, so the bubble commands can sit under another
     * tree and take that root's requirement.
     */
    public static void register(LiteralArgumentBuilder<CommandSourceStack> root) {
        root.then(Commands.m_82127_("mangabubble").then(buildTargetsArgument()));

        root.then(Commands.m_82127_("bubble").then(buildTargetsArgument()));
    }

    /**
     * Brigadier merges a second literal with the same name into the existing node, so this
     * "jjclib" root and the one registered for binding vows end up as one command with both sets
     * of children.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("jjclib")
                .requires(source -> source.m_6761_(2));

        register(root);
        dispatcher.register(root);
    }

    /**
     * Builds a fresh chain on each call, so the two aliases get separate nodes. Ranges are
     * enforced by Brigadier at parse time: duration 1 to 10000, position 0 to 3, scale 0.1 to
     * 10.0, and out-of-range input is rejected before any handler runs.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> buildTargetsArgument() {
        return Commands.m_82129_("targets", EntityArgument.m_91460_())
                .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 10000))
                        .then(Commands.m_82129_("message", MessageArgument.m_96832_())
                                .executes(context -> {
                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                    int duration = IntegerArgumentType.getInteger(context, "duration");
                                    // The message argument is flattened to a plain string before
                                    // it is broadcast.
                                    String message = MessageArgument.m_96835_(context, "message").getString();
                                    int count = 0;
                                    // Unlike the vow commands, every selected entity is counted,
                                    // living or not, so count always equals targets.size().
                                    for (Entity target : targets) {
                                        // The shortest form fills in position 0 and scale 1.0f.
                                        ChantHelper.broadcastMangaBubble(target, message, duration, 0, 1.0f);
                                        count++;
                                    }
                                    context.getSource().m_288197_(() -> Component.m_237113_("Displayed manga bubble on " + targets.size() + " entities."), true);
                                    return count;
                                })
                                .then(Commands.m_82129_("position", IntegerArgumentType.integer(0, 3))
                                        .executes(context -> {
                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                            int duration = IntegerArgumentType.getInteger(context, "duration");
                                            String message = MessageArgument.m_96835_(context, "message").getString();
                                            // Position is passed straight through as a number from
                                            // 0 to 3.
                                            int position = IntegerArgumentType.getInteger(context, "position");
                                            int count = 0;
                                            for (Entity target : targets) {
                                                ChantHelper.broadcastMangaBubble(target, message, duration, position, 1.0f);
                                                count++;
                                            }
                                            context.getSource().m_288197_(() -> Component.m_237113_("Displayed manga bubble on " + targets.size() + " entities at position " + position), true);
                                            return count;
                                        })
                                        .then(Commands.m_82129_("scale", FloatArgumentType.floatArg(0.1f, 10.0f))
                                                .executes(context -> {
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    int duration = IntegerArgumentType.getInteger(context, "duration");
                                                    String message = MessageArgument.m_96835_(context, "message").getString();
                                                    int position = IntegerArgumentType.getInteger(context, "position");
                                                    // Scale is read last because it exists only on the
                                                    // deepest node, beneath position; it cannot be given
                                                    // without a position.
                                                    float scale = FloatArgumentType.getFloat(context, "scale");
                                                    int count = 0;
                                                    for (Entity target : targets) {
                                                        ChantHelper.broadcastMangaBubble(target, message, duration, position, scale);
                                                        count++;
                                                    }
                                                    // The reply echoes both position and scale, so the
                                                    // feedback confirms exactly which values were
                                                    // applied.
                                                    context.getSource().m_288197_(() -> Component.m_237113_("Displayed manga bubble on " + targets.size() + " entities (Pos: " + position + ", Scale: " + scale + ")"), true);
                                                    return count;
                                                })
                                        )
                                )
                        )
                );
    }
}
