/*
 * Sends one entity's stat tag from server to client by entity id. On the client's main thread, the
 * tag is merged into that entity's persistent data. Delivery is dropped when the tag is null, when
 * no client level is loaded, or when the id matches no entity there.
 */
package net.ixtero.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet carrying a mob's stat keys, merged into the client copy's persistent
 * data so client screens can read them.
 */
public class S2CSyncMobStatPacket {
    private final int entityId;
    private final CompoundTag stats;

    public S2CSyncMobStatPacket(int entityId, CompoundTag stats) {
        this.entityId = entityId;
        this.stats = stats;
    }

    public S2CSyncMobStatPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // The null check in handle covers a tag that decodes as absent.
        this.stats = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130079_(this.stats);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Without a loaded level there is nowhere to apply the stats, so they are
                // discarded and not retried.
                if (this.stats != null && Minecraft.m_91087_().f_91073_ != null) {
                    Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(this.entityId);
                    // Merged, not replaced: keys already on the client copy stay.
                    if (entity != null) entity.getPersistentData().m_128391_(this.stats);
                }
            })
        );
        context.setPacketHandled(true);
        return true;
    }
}
