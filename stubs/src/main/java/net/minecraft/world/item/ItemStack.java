// Stand-in for Minecraft's ItemStack (Minecraft): only the empty stack that menus hand back.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack();
}
