// Stand-in for Minecraft's DamageType (Minecraft): a kind of damage, by message id.
package net.minecraft.world.damagesource;

public class DamageType {
    private final String msgId;

    public DamageType(String msgId) { this.msgId = msgId; }

    @Override
    public String toString() { return msgId; }
}
