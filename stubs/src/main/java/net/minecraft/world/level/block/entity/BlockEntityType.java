// Stand-in for Minecraft's BlockEntityType (Minecraft): only the type that block-entity registries name.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T> {
}
