/*
 * Carries a single boolean from client to server. On the server thread it either accepts or
 * declines the sending player's pending mutual vow through BindingVowAPI. Which proposal it
 * answers is decided by the API from the sender alone.
 */
package net.ixtero.server;

import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server answer to the sender's pending mutual vow proposal.
 */
public class C2SRespondVowProposalPacket {
    private final boolean accept;

    public C2SRespondVowProposalPacket(boolean accept) {
        this.accept = accept;
    }

    public C2SRespondVowProposalPacket(FriendlyByteBuf buf) {
        this.accept = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.accept);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The sender is null for packets that did not come from a player connection; such
            // packets do nothing.
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // true accepts the proposal; false declines it.
            if (this.accept) {
                BindingVowAPI.acceptMutualVow(player);
            } else {
                BindingVowAPI.declineMutualVow(player);
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
