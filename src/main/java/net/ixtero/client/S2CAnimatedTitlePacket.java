package net.ixtero.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client packet that shows a title which fades in and out, duration ticks in all.
 */
public class S2CAnimatedTitlePacket {
    private final String message;
    private final int duration;

    public S2CAnimatedTitlePacket(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public S2CAnimatedTitlePacket(FriendlyByteBuf buf) {
        // Fields are read in the order encode writes them: string, then int.
        this.message = buf.m_130277_();
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.message);
        buf.writeInt(this.duration);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The work runs on the main thread and only on a client; a dedicated server skips it.
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Fades take a quarter each (half each below 4 ticks), so the three parts always
                // sum to the duration: 100 ticks give 25, 50, 25.
                int fade = this.duration < 4 ? this.duration / 2 : this.duration / 4;
                // The times are set before the title, which starts its timer with them. A 1-tick
                // title gets a fade of 0 and a stay of 1.
                Minecraft.m_91087_().f_91065_.m_168684_(fade, this.duration - 2 * fade, fade);
                Minecraft.m_91087_().f_91065_.m_168714_(Component.m_237113_(this.message));
            })
        );
        // The packet is marked handled even when no client is present to show the title.
        context.setPacketHandled(true);
        return true;
    }
}
