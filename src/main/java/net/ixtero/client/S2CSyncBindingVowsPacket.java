/*
 * Carries one entity's active vow ids from server to client and writes them into that entity's
 * client-side persistent data. The buffer constructor must read fields in the exact order encode
 * writes them: entity id, then count, then that many strings. handle defers the update to the
 * network context's work queue and runs it only on the client dist.
 */
package net.ixtero.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncBindingVowsPacket {
    private final int entityId;
    private final List<String> vows;

    public S2CSyncBindingVowsPacket(int entityId, List<String> vows) {
        this.entityId = entityId;
        this.vows = vows;
    }

    public S2CSyncBindingVowsPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        int size = buf.readInt();
        // Presized to the count just read; a count of zero yields an empty list, so an empty
        // ListTag is stored on the client.
        this.vows = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.vows.add(buf.m_130277_());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.writeInt(this.vows.size());
        for (String vow : this.vows) {
            buf.m_130070_(vow);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> 
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // If no level is loaded, or the id resolves to nothing or to a non-living entity,
                // the packet has no effect.
                if (Minecraft.m_91087_().f_91073_ != null) {
                    Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(this.entityId);
                    if (entity instanceof LivingEntity living) {
                        ListTag listTag = new ListTag();
                        for (String vow : vows) {
                            listTag.add(StringTag.m_129297_(vow));
                        }
                        living.getPersistentData().m_128365_("jjclibrary.vows.active", listTag);
                    }
                }
            })
        );
        context.setPacketHandled(true);
        return true;
    }
}
