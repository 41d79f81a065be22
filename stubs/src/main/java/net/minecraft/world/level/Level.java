// Stand-in for Minecraft's Level (Minecraft): entities, game time, solid blocks, sounds, shared registries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    /**
     * One registry set is shared by every level here and holds only the two damage types below;
     * Minecraft's registries come from the server and data packs.
     */
    private static final RegistryAccess REGISTRIES = new RegistryAccess();
    static {
        Registry<DamageType> damageTypes = REGISTRIES.registry(Registries.f_268580_);
        damageTypes.register(new ResourceLocation("minecraft", "generic"), new DamageType("generic"));
        damageTypes.register(new ResourceLocation("jujutsucraft", "damage_combat"), new DamageType("damage_combat"));
    }

    public final boolean f_46443_;
    public SoundEvent lastSound;
    private final List<Entity> entities = new ArrayList<>();
    private final Set<String> solidBlocks = new HashSet<>();
    private long gameTime;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    @Override public boolean m_5776_() { return f_46443_; }
    @Override @Nullable public MinecraftServer m_7654_() { return null; }
    @Override public RegistryAccess m_9598_() { return REGISTRIES; }

    public long m_46467_() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    public void addEntity(Entity entity) { if (!entities.contains(entity)) entities.add(entity); }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> entities() { return new ArrayList<>(entities); }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) players.add(p);
        return players;
    }

    public void setSolidBlock(BlockPos pos, boolean solid) {
        String key = pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
        if (solid) solidBlocks.add(key);
        else solidBlocks.remove(key);
    }

    /** True when no solid block overlaps the box. */
    @Override
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++)
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++)
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++)
                    if (solidBlocks.contains(x + "," + y + "," + z)) return false;
        return true;
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        lastSound = sound;
    }
}
