/*
 * Adds an "animatedtitle" branch to a command tree built elsewhere. Its arguments are parsed in
 * order: an entity selector, a duration from 1 to 10000, and the rest of the line as the message.
 * On execution, one S2CAnimatedTitlePacket goes to each player among the targets. The source gets
 * feedback naming how many players received it, and that count is returned as the command result.
 */
package net.oblafen;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Collection;

import net.ixtero.PacketHandler;
import net.ixtero.client.S2CAnimatedTitlePacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.MessageArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Registers "jjclib animatedtitle <targets> <duration> <message>": a fading title, duration ticks
 * in all, for the players among the targets.
 */
public class AnimatedTitleCommand {

    public static void register(LiteralArgumentBuilder<CommandSourceStack> root) {
        root.then(Commands.m_82127_("animatedtitle")
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                        .then(Commands.m_82129_("duration", IntegerArgumentType.integer(1, 10000))
                                .then(Commands.m_82129_("message", MessageArgument.m_96832_())
                                        .executes(context -> {
                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                            int duration = IntegerArgumentType.getInteger(context, "duration");
                                            // The message is flattened to plain text, so any
                                            // formatting in the argument is lost.
                                            String message = MessageArgument.m_96835_(context, "message").getString();
                                            int count = 0;
                                            for (Entity target : targets) {
                                                // Only players have a screen; other entities are
                                                // skipped and not counted.
                                                if (target instanceof ServerPlayer player) {
                                                    PacketHandler.sendToPlayer(new S2CAnimatedTitlePacket(message, duration), player);
                                                    count++;
                                                }
                                            }
                                            // The feedback lambda needs an effectively final copy,
                                            // because count changes inside the loop.
                                            int finalCount = count;
                                            context.getSource().m_288197_(() -> Component.m_237113_("Displayed animated title to " + finalCount + " players."), true);
                                            // The count is the command's result; in Console,
                                            // "animatedtitle @a 60 hi" with Steve and Alex online
                                            // prints "= 2".
                                            return count;
                                        })
                                )
                        )
                )
        );
    }
}
