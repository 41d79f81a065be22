// Stand-in for Forge's PacketDistributor (Forge): picks the players a server packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.StandInHost;

/**
 * Each target here resolves to a list of players that SimpleChannel.send reads, whereas Forge's
 * PacketTarget carries a consumer that sends the packet on each chosen connection.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** Players tracking the entity, plus the entity when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity instanceof ServerPlayer self) {
            out.add(self);
        }
        MinecraftServer server = entity.m_9236_().m_7654_();
        if (server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (p != entity && server.isTracking(p, entity)) {
                    out.add(p);
                }
            }
        }
        return out;
    });
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(none -> StandInHost.current().server().m_6846_().m_11314_());

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> players.apply(null));
    }

    /** The receiving players, resolved when the packet is sent. */
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {
    }
}
