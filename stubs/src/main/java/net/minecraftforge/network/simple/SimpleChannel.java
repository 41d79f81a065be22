// Stand-in for Forge's SimpleChannel (Forge): in-process loopback; a packet is encoded, decoded and handled.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final List<Object> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    /** Server to client: reaches each target player that is the connected client's player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Only the local client's player is reached, and its handler runs at once on this thread,
        // whereas Forge sends over each target player's connection and the receiving side handles
        // the packet later.
        for (ServerPlayer p : target.players().get()) {
            if (StandInHost.isClientPlayer(p)) {
                deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    /** Client to server: the sender is the client player's current server entity, found by UUID. */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        StandInHost host = StandInHost.current();
        if (mc == null || mc.f_91074_ == null || host == null) {
            throw new IllegalStateException("no client connected to a server");
        }
        UUID id = mc.f_91074_.m_20148_();
        ServerPlayer sender = host.server().m_6846_().m_11259_(id);
        if (sender == null) {
            throw new IllegalStateException("the client's player " + id + " is not on the server");
        }
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Host use: every message handled so far, in order. */
    public List<Object> delivered() {
        return Collections.unmodifiableList(delivered);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(message.getClass());
        if (out == null || out.direction() != direction) {
            throw new IllegalStateException(message.getClass().getName() + " is not registered on " + name + " for " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(out.index());
        out.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get((int) buf.readUnsignedByte());
        Object received = in.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        delivered.add(received);
        in.handler().accept(received, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** A handler returning boolean (Packet::handle) fits too: its result is dropped. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            // The handler is stored as given and called straight from deliver, whereas Forge's
            // consumerMainThread wraps it so that it is queued to the main thread and the packet
            // is marked handled.
            this.handler = handler;
            return this;
        }

        /** Registering the same index again (a new host run in the same JVM) replaces the old entry. */
        public void add() {
            Message<M> m = new Message<>(index, direction, encoder, decoder, handler);
            channel.byType.put(type, m);
            channel.byIndex.put(index, m);
        }
    }
}
