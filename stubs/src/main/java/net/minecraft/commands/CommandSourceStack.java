// Stand-in for Minecraft's CommandSourceStack (Minecraft): who runs a command, where, with what permission; feedback.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType NOT_ENTITY = new SimpleCommandExceptionType(Component.m_237113_("An entity is required to run this command here"));
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("A player is required to run this command here"));
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 pos;
    private final Entity entity;
    private final int permission;
    private final String textName;
    private final Component displayName;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 pos, @Nullable Entity entity, int permission, String textName, Component displayName) {
        this.server = server;
        this.level = level;
        this.pos = pos;
        this.entity = entity;
        this.permission = permission;
        this.textName = textName;
        this.displayName = displayName;
    }

    @Override
    public boolean m_6761_(int level) { return permission >= level; }

    @Nullable
    public Entity m_81373_() { return entity; }

    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return pos; }

    /** Feedback goes to the source entity if it is a player, else to the server console. */
    private void deliver(Component message) {
        // Feedback follows the entity, not a separate command source, so once the entity is not a
        // player, messages go to the console; Minecraft keeps the original source, such as the
        // player who ran execute as.
        if (entity instanceof Player player) player.m_213846_(message);
        else if (server != null) server.m_213846_(message);
    }

    public void m_81352_(Component message) { deliver(message.m_6881_().m_130940_(ChatFormatting.RED)); }

    /**
     * broadcastToAdmins is ignored here; in Minecraft, a true value also sends the message to
     * operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { deliver(message.get()); }
}
