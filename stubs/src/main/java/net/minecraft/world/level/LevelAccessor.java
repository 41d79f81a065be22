// Stand-in for Minecraft's LevelAccessor (Minecraft): the level view that procedures and utilities receive.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor {
    boolean m_5776_();
    @Nullable MinecraftServer m_7654_();
    RegistryAccess m_9598_();
    boolean m_45756_(@Nullable Entity entity, AABB box);
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
}
