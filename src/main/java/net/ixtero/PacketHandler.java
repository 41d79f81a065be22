/*
 * Sets up one Forge network channel, registers eleven message types on it, and offers three
 * helpers that send on it. Six types go from client to server and five go from server to client.
 * Each type gets an encoder, a decoder constructor and a main-thread handler from its own class.
 * register() must run on both sides before any helper sends a message.
 */
package net.ixtero;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.ixtero.client.S2CAnimatedTitlePacket;
import net.ixtero.client.S2CMangaBubblePacket;
import net.ixtero.client.S2CSyncBindingVowsPacket;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.ixtero.client.S2CSyncMobStatPacket;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRenounceVowPacket;
import net.ixtero.server.C2SRespondVowProposalPacket;
import net.ixtero.server.OpenJJCMenuPacket;
import net.ixtero.server.OpenLibraryMenuPacket;
import net.ixtero.server.SelectTechniquePacket;

public class PacketHandler {
    /**
     * Both accept checks compare a peer's version with this string exactly, so a client and server
     * that differ here will not connect on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel id is jujutsucraft-independent ("jujutsucraft" appears nowhere here): "jujutsuc"
     * no, it is "jjclibrary:main", and every message below shares this one channel.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("jjclibrary", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Discriminators come from a counter that starts at 0, in the order of the calls below. For
     * example, SelectTechniquePacket gets 0, OpenJJCMenuPacket gets 2 and
     * C2SRespondVowProposalPacket gets 10. Both sides must register in the same order, because
     * inserting or reordering an entry shifts every later id.
     */
    public static void register() {
        int id = 0;
        // The decoder is the packet's buffer constructor, and consumerMainThread runs handle on
        // the game thread rather than the network thread.
        INSTANCE.messageBuilder(SelectTechniquePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SelectTechniquePacket::encode)
                .decoder(SelectTechniquePacket::new)
                .consumerMainThread(SelectTechniquePacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenLibraryMenuPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenLibraryMenuPacket::encode)
                .decoder(OpenLibraryMenuPacket::new)
                .consumerMainThread(OpenLibraryMenuPacket::handle)
                .add();

        INSTANCE.messageBuilder(OpenJJCMenuPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(OpenJJCMenuPacket::encode)
                .decoder(OpenJJCMenuPacket::new)
                .consumerMainThread(OpenJJCMenuPacket::handle)
                .add();

        // This is the first client-bound type, so it takes id 3. Its handler runs on the receiving
        // client.
        INSTANCE.messageBuilder(S2CAnimatedTitlePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CAnimatedTitlePacket::encode)
                .decoder(S2CAnimatedTitlePacket::new)
                .consumerMainThread(S2CAnimatedTitlePacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CSyncMobStatPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncMobStatPacket::encode)
                .decoder(S2CSyncMobStatPacket::new)
                .consumerMainThread(S2CSyncMobStatPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CMangaBubblePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CMangaBubblePacket::encode)
                .decoder(S2CMangaBubblePacket::new)
                .consumerMainThread(S2CMangaBubblePacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CSyncBindingVowsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncBindingVowsPacket::encode)
                .decoder(S2CSyncBindingVowsPacket::new)
                .consumerMainThread(S2CSyncBindingVowsPacket::handle)
                .add();

        INSTANCE.messageBuilder(S2CSyncDisabledVowsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncDisabledVowsPacket::encode)
                .decoder(S2CSyncDisabledVowsPacket::new)
                .consumerMainThread(S2CSyncDisabledVowsPacket::handle)
                .add();

        // The vow messages sent from the client start here at id 8, after the five client-bound
        // types.
        INSTANCE.messageBuilder(C2SRenounceVowPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SRenounceVowPacket::encode)
                .decoder(C2SRenounceVowPacket::new)
                .consumerMainThread(C2SRenounceVowPacket::handle)
                .add();

        INSTANCE.messageBuilder(C2SFormVowPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SFormVowPacket::encode)
                .decoder(C2SFormVowPacket::new)
                .consumerMainThread(C2SFormVowPacket::handle)
                .add();

        INSTANCE.messageBuilder(C2SRespondVowProposalPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SRespondVowProposalPacket::encode)
                .decoder(C2SRespondVowProposalPacket::new)
                .consumerMainThread(C2SRespondVowProposalPacket::handle)
                .add();
    }

    /**
     * The message travels to the server over this channel. Its class must have been registered
     * above with a direction that fits.
     */
    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    /**
     * The message is addressed to the one given player's connection.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * The message reaches every client tracking the entity, plus the entity itself when it is a
     * player.
     */
    public static <MSG> void sendToTrackingAndSelf(MSG message, Entity entity) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
