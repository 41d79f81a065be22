// Stand-in for Minecraft's ServerPlayer (Minecraft): an offline-mode player on the server with a permission level.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final String name;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.f_8924_ = server;
        this.name = name;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /**
     * The permission level is a plain field set here, while Minecraft reads it from the server's
     * operator list.
     */
    public void setPermissionLevel(int level) { permissionLevel = level; }
    public int getPermissionLevel() { return permissionLevel; }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, m_284548_(), m_20182_(), this, permissionLevel, name, m_5446_());
    }
}
