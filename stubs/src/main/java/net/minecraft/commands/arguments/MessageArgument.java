// Stand-in for Minecraft's MessageArgument (Minecraft): the rest of the input as a chat message.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

public class MessageArgument implements ArgumentType<Component> {
    public static MessageArgument m_96832_() { return new MessageArgument(); }

    public static Component m_96835_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Component.class);
    }

    @Override
    public Component parse(StringReader reader) {
        // Selectors such as @p stay literal text; Minecraft resolves them into entity names for
        // sources with enough permission.
        String text = reader.getRemaining();
        reader.setCursor(reader.getString().length());
        return Component.m_237113_(text);
    }
}
