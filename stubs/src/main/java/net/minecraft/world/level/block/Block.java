// Stand-in for Minecraft's Block (Minecraft): only the type that block registries name.
package net.minecraft.world.level.block;

public class Block {
}
