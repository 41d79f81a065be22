/*
 * Sends the server's list of disabled vow ids to the client, which hands the whole list to
 * BindingVowAPI.updateDisabledVowsCache on the queued work thread. The wire format is a count
 * followed by that many strings, and the buffer constructor reads them in the same order encode
 * writes them.
 */
package net.ixtero.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CSyncDisabledVowsPacket {
    private final List<String> disabledVows;

    public S2CSyncDisabledVowsPacket(List<String> disabledVows) {
        this.disabledVows = disabledVows;
    }

    public S2CSyncDisabledVowsPacket(FriendlyByteBuf buf) {
        int size = buf.readInt();
        this.disabledVows = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            this.disabledVows.add(buf.m_130277_());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.disabledVows.size());
        for (String vow : this.disabledVows) {
            buf.m_130070_(vow);
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The list is passed exactly as decoded, with no filtering, and only when running on the
        // client dist.
        context.enqueueWork(() -> 
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> 
                BindingVowAPI.updateDisabledVowsCache(this.disabledVows)
            )
        );
        context.setPacketHandled(true);
        return true;
    }
}
