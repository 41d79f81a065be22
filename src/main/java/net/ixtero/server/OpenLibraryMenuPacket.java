/*
 * Carries no data. On the server thread it opens a TechniqueSelectionMenu, titled "Technique
 * Selection", for the player who sent it. The client then shows TechniqueSelectionScreen, whose
 * buttons send the chosen id back in a SelectTechniquePacket.
 */
package net.ixtero.server;

import java.util.function.Supplier;

import net.garrobex.screen.TechniqueSelectionMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/**
 * Client-to-server request to open the technique selection menu; the bound screen opens on that
 * client.
 */
public class OpenLibraryMenuPacket {

    public OpenLibraryMenuPacket() {
    }

    /** Carries no data. */
    public OpenLibraryMenuPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Null extra data is fine here because the TechniqueSelectionMenu constructor ignores
            // its buffer.
            NetworkHooks.openScreen(player, new SimpleMenuProvider(
                    (id, inventory, p) -> new TechniqueSelectionMenu(id, inventory, null),
                    Component.m_237113_("Technique Selection")));
        });
        context.setPacketHandled(true);
        return true;
    }
}
