// Stand-in for Minecraft's PlayerList (Minecraft): online players, login and respawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    @Nullable
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    @Nullable
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

    public List<ServerPlayer> m_11314_() { return players; }

    public void placeNewPlayer(ServerPlayer player) {
        player.m_284548_().addEntity(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Replaces the player by a new entity of the same name and UUID, in the same place. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.m_284548_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_7755_().getString());
        // Keeps the old spot and level, whereas Minecraft places the new player at a respawn
        // position.
        player.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        player.setPermissionLevel(old.getPermissionLevel());
        // Copying the mod's player variables here is this stub's own step; Minecraft itself does
        // not copy them.
        old.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(from ->
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(to -> to.copyFrom(from)));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !keepEverything));
        old.m_146870_();
        level.addEntity(player);
        players.set(players.indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }
}
