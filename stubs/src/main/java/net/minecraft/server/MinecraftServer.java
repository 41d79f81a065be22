// Stand-in for Minecraft's MinecraftServer (Minecraft): overworld, players, commands, ticking, tracking, console, saving.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    /**
     * One range for every entity here, while Minecraft's tracking range depends on the entity
     * type.
     */
    private static final double TRACKING_RANGE = 64.0;
    private final Path worldDir;
    private final List<Component> consoleLog = new ArrayList<>();
    private Set<String> tracked = new HashSet<>();
    private ServerLevel overworld;
    private PlayerList playerList;
    private Commands commands;

    public MinecraftServer(Path worldDir) { this.worldDir = worldDir; }

    public Path getWorldDir() { return worldDir; }

    public void start() {
        overworld = new ServerLevel(this);
        playerList = new PlayerList(this);
        commands = new Commands();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One tick: game time, every living entity, then tracking. */
    public void tick() {
        for (ServerLevel level : m_129785_()) {
            level.setGameTime(level.m_46467_() + 1);
            for (Entity e : level.entities()) {
                if (e instanceof LivingEntity living && !living.m_213877_()) living.tick();
            }
        }
        updateTracking();
    }

    /** A player starts tracking each other entity of its level within 64 blocks; StartTracking once per new pair. */
    private void updateTracking() {
        Set<String> now = new HashSet<>();
        for (ServerLevel level : m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                for (Entity e : level.entities()) {
                    if (e == player || e.m_20280_(player) > TRACKING_RANGE * TRACKING_RANGE) continue;
                    String key = key(player, e);
                    now.add(key);
                    if (!tracked.contains(key)) {
                        tracked.add(key);
                        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
                    }
                }
            }
        }
        tracked = now;
    }

    private static String key(ServerPlayer player, Entity entity) { return player.m_19879_() + ":" + entity.m_19879_(); }

    public boolean isTracking(ServerPlayer player, Entity entity) { return tracked.contains(key(player, entity)); }

    public void stop() {
        // Only each level's saved-data storage is written here.
        for (ServerLevel level : m_129785_()) level.m_8895_().save();
    }

    public ServerLevel m_129783_() { return overworld; }
    /**
     * Only the overworld, while Minecraft returns every loaded dimension.
     */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }

    public CommandSourceStack m_129893_() {
        // Placed at the origin here, while Minecraft uses the overworld's spawn point.
        return new CommandSourceStack(this, overworld, new Vec3(0, 0, 0), null, 4, "Server", Component.m_237113_("Server"));
    }

    public void m_213846_(Component message) {
        consoleLog.add(message);
        System.out.println("[server] " + message.getString());
    }

    public List<Component> getConsoleLog() { return consoleLog; }
}
