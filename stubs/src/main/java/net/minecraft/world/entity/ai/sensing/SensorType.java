// Stand-in for Minecraft's SensorType (Minecraft): a registrable sensor kind.
package net.minecraft.world.entity.ai.sensing;

public class SensorType<U> {
}
