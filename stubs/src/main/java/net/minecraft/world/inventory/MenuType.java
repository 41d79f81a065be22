// Stand-in for Minecraft's MenuType (Minecraft): makes menus of one kind, with Forge's extra data when the supplier takes it.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> supplier;

    public MenuType(MenuSupplier<T> supplier) { this.supplier = supplier; }

    public T create(int id, Inventory inventory, FriendlyByteBuf extra) {
        return supplier instanceof IContainerFactory<T> factory ? factory.create(id, inventory, extra) : supplier.create(id, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }
}
