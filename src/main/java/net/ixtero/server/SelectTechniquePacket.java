package net.ixtero.server;

import java.util.function.Supplier;

import net.ellazo.JJCLibraryAPI;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.SelectedProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server choice from the technique selection screen.
 */
public class SelectTechniquePacket {
    private final int techniqueId;

    public SelectTechniquePacket(int techniqueId) {
        this.techniqueId = techniqueId;
    }

    public SelectTechniquePacket(FriendlyByteBuf buf) {
        // One int is read, matching encode.
        this.techniqueId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.techniqueId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Only ids an addon registered can be chosen; any other id changes nothing.
            if (player == null || !JJCLibraryAPI.getTechniques().containsKey(this.techniqueId)) return;
            // Without the capability the technique is not stored, yet SelectedProcedure below
            // still runs.
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                vars.PlayerCurseTechnique = this.techniqueId;
                // The sync pushes the new technique to the player's client.
                vars.syncPlayerVariables(player);
            });
            // The host's own selection step runs last, so MixinSelectedProcedure's hook sees the
            // new technique.
            SelectedProcedure.execute(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player);
        });
        context.setPacketHandled(true);
        return true;
    }
}
