// Stand-in for ClientLevel (Minecraft): the client's level, holding copies of a server level's entities.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    private final ServerLevel mirror;
    private final Map<UUID, Entity> copies = new HashMap<>();
    @Nullable
    private UUID localId;

    public ClientLevel(ServerLevel mirror) {
        super(true);
        this.mirror = mirror;
    }

    public LocalPlayer connectLocal(Player player) {
        localId = player.m_20148_();
        copies.computeIfAbsent(localId, id -> {
            Entity copy = copyOf(player);
            addEntity(copy);
            return copy;
        });
        sync();
        return (LocalPlayer) copies.get(localId);
    }

    // Copies are made once per UUID and kept (a respawned player keeps its copy); ids and positions follow the server.
    private void sync() {
        Set<UUID> present = new HashSet<>();
        for (Entity e : mirror.entities()) {
            UUID id = e.m_20148_();
            present.add(id);
            Entity copy = copies.get(id);
            if (copy == null) {
                copy = copyOf(e);
                if (copy == null) continue;
                copies.put(id, copy);
                addEntity(copy);
            }
            // Only the network id and the position follow the server on each sync; Minecraft's
            // client also gets entity data updates, but here a copy keeps the rest of its state
            // from when it was made.
            copy.m_20234_(e.m_19879_());
            copy.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
        }
        copies.values().removeIf(copy -> {
            if (present.contains(copy.m_20148_()) || copy.m_20148_().equals(localId)) return false;
            copy.m_146870_();
            return true;
        });
    }

    @Nullable
    private Entity copyOf(Entity e) {
        Entity copy;
        if (e instanceof Player p) {
            String name = p.m_7755_().getString();
            copy = e.m_20148_().equals(localId) ? new LocalPlayer(this, name, e.m_20148_()) : new RemotePlayer(this, name, e.m_20148_());
        } else {
            copy = e.m_6095_().m_20615_(this);
            if (copy == null) return null;
            copy.m_20084_(e.m_20148_());
            if (!copy.m_7755_().getString().equals(e.m_7755_().getString())) copy.m_6593_(e.m_7755_());
        }
        copy.m_20234_(e.m_19879_());
        copy.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
        return copy;
    }

    @Override
    public long m_46467_() {
        return mirror.m_46467_();
    }

    @Override
    public List<Entity> entities() {
        // Every entity query first re-reads the server level in the same process, so copies are
        // only as fresh as the last query; Minecraft's client level is updated from network
        // packets instead.
        sync();
        return super.entities();
    }

    @Override
    @Nullable
    public Entity m_6815_(int id) {
        sync();
        return super.m_6815_(id);
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        sync();
        return super.m_6443_(type, box, filter);
    }

    @Override
    public List<? extends Player> m_6907_() {
        sync();
        return super.m_6907_();
    }
}
