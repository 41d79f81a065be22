/*
 * Asks the server to enter the sending player into a Binding Vow by id, optionally naming a
 * partner entity. The queued handler checks, in order, that the vow is registered, not already
 * active, not on cooldown and that its prerequisites are met, and it replies with a chat message
 * at the first failure. Mutual pacts go to BindingVowAPI.proposeMutualVow instead of addVow.
 */
package net.ixtero.server;

import java.util.Optional;
import java.util.function.Supplier;

import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;
import net.welnofen.BindingVowRegistry;

public class C2SFormVowPacket {
    private final String vowId;
    /**
     * -1 means no target; both the one-argument constructor and a buffer that ends after the id
     * produce it.
     */
    private final int targetEntityId;

    public C2SFormVowPacket(String vowId) {
        this(vowId, -1);
    }

    public C2SFormVowPacket(String vowId, int targetEntityId) {
        this.vowId = vowId;
        this.targetEntityId = targetEntityId;
    }

    public C2SFormVowPacket(FriendlyByteBuf buf) {
        this.vowId = buf.m_130277_();
        
        // encode always writes the int, so the fallback to -1 applies only when the buffer ends
        // right after the vow id.
        if (buf.isReadable()) {
            this.targetEntityId = buf.readInt();
        } else {
            this.targetEntityId = -1;
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.vowId);
        buf.writeInt(this.targetEntityId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is no one to bind, so the packet is ignored.
            if (player == null) return;

            Optional<IBindingVow> vowOpt = BindingVowRegistry.getVow(this.vowId);
            // An id unknown to the registry ends the handler without any message to the player.
            if (vowOpt.isPresent()) {
                IBindingVow vow = vowOpt.get();

                if (BindingVowAPI.hasVow(player, this.vowId)) {
                    player.m_213846_(Component.m_237113_("You already have this Binding Vow active.").m_130940_(ChatFormatting.YELLOW));
                    return;
                }

                if (vow.isOnCooldown(player)) {
                    long remainingTicks = vow.getRemainingCooldown(player);
                    // Integer division by 20, clamped to at least 1, so 45 ticks shows 2s and 10
                    // ticks shows 1s rather than 0s.
                    long remSecs = Math.max(1L, remainingTicks / 20L);
                    player.m_213846_(Component.m_237113_("This Binding Vow is on cooldown (" + remSecs + "s remaining)").m_130940_(ChatFormatting.RED));
                    return;
                }

                if (!vow.canAccept(player) || !vow.hasRequiredTechnique(player)) {
                    Component req = vow.getPrerequisiteDescription();
                    // Falls back to generic text when the vow has no description or an empty one.
                    String reqStr = (req != null && !req.getString().isEmpty()) ? req.getString() : "Prerequisites not met.";
                    player.m_213846_(Component.m_237113_("You do not meet the requirements for this Binding Vow: " + reqStr).m_130940_(ChatFormatting.RED));
                    return;
                }

                if (vow.getVowType() == VowType.MUTUAL_PACT) {
                    // A pact is proposed only when the target id resolves in the player's level to
                    // a living entity; otherwise the partner message below is sent.
                    if (this.targetEntityId != -1) {
                        Entity targetEntity = player.m_9236_().m_6815_(this.targetEntityId);
                        if (targetEntity instanceof LivingEntity targetLiving) {
                            BindingVowAPI.proposeMutualVow(player, targetLiving, this.vowId);
                            return;
                        }
                    }
                    player.m_213846_(Component.m_237113_("A Mutual Pact requires a partner. Target a nearby Player or Sorcerer NPC.").m_130940_(ChatFormatting.RED));
                    return;
                }
                
                boolean added = BindingVowAPI.addVow(player, this.vowId);
                if (added) {
                    player.m_213846_(Component.m_237113_("You entered into a Binding Vow: ").m_7220_(vow.getDisplayName()).m_130940_(ChatFormatting.GOLD));
                } else {
                    // A false result from addVow is explained by checking the global disable list;
                    // any other cause is reported as a conflict.
                    if (BindingVowAPI.isVowDisabled(this.vowId)) {
                        player.m_213846_(Component.m_237113_("Failed: This Binding Vow is globally disabled on the server.").m_130940_(ChatFormatting.RED));
                    } else {
                        player.m_213846_(Component.m_237113_("Failed to enter Binding Vow: Conflict with an active vow." ).m_130940_(ChatFormatting.RED));
                    }
                }
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
