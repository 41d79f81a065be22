/*
 * Asks the server to break one of the sending player's active Binding Vows. The queued handler
 * acts only when the player holds the vow and the registry knows its id, then checks the vow's
 * canBreak before calling BindingVowAPI.breakVow and confirming in chat.
 */
package net.ixtero.server;

import java.util.Optional;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.welnofen.BindingVowRegistry;

public class C2SRenounceVowPacket {
    private final String vowId;

    public C2SRenounceVowPacket(String vowId) {
        this.vowId = vowId;
    }

    public C2SRenounceVowPacket(FriendlyByteBuf buf) {
        // The wire format is a single string, read back in the same form encode writes it.
        this.vowId = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.vowId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // If the player lacks the vow or the id is unregistered, nothing happens and no
            // message is sent.
            if (BindingVowAPI.hasVow(player, this.vowId)) {
                Optional<IBindingVow> vowOpt = BindingVowRegistry.getVow(this.vowId);
                if (vowOpt.isPresent()) {
                    IBindingVow vow = vowOpt.get();

                    if (!vow.canBreak(player)) {
                        player.m_213846_(Component.m_237113_("This Binding Vow cannot be broken voluntarily.").m_130940_(ChatFormatting.RED));
                        return;
                    }

                    boolean broken = BindingVowAPI.breakVow(player, this.vowId);
                    // Confirmation is sent only when breakVow reports success; a false result
                    // produces no message.
                    if (broken) {
                        player.m_213846_(Component.m_237113_("You have broken your Binding Vow: ").m_7220_(vow.getDisplayName()).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                    }
                }
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
