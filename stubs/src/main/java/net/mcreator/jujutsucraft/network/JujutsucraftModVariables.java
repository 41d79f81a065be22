// Stand-in for the technique mod's JujutsucraftModVariables: the per-player variables capability and its client sync.
package net.mcreator.jujutsucraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;

public class JujutsucraftModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = new Capability<>("jujutsucraft:player_variables");

    public static class PlayerVariables {
        public double PlayerCurseTechnique;
        public double PlayerCurseTechnique2;
        public double PlayerCursePower;
        public double PlayerCursePowerChange;
        public int syncCount;

        /** Copies the values onto the client's copy of this player, when that player is the local one. */
        public void syncPlayerVariables(Entity entity) {
            syncCount++;
            Minecraft mc = Minecraft.m_91087_();
            Player local = mc == null ? null : mc.f_91074_;
            if (local != null && local != entity && local.m_20148_().equals(entity.m_20148_())) {
                local.getCapability(PLAYER_VARIABLES_CAPABILITY).ifPresent(client -> client.copyFrom(this));
            }
        }

        public void copyFrom(PlayerVariables other) {
            PlayerCurseTechnique = other.PlayerCurseTechnique;
            PlayerCurseTechnique2 = other.PlayerCurseTechnique2;
            PlayerCursePower = other.PlayerCursePower;
            PlayerCursePowerChange = other.PlayerCursePowerChange;
        }
    }
}
