package net.garrobex.screen;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.welnofen.MenuRegistry;

/**
 * Slotless menu behind the technique selection screen; the choice itself travels in
 * SelectTechniquePacket.
 */
public class TechniqueSelectionMenu extends AbstractContainerMenu {

    /** The extra data is unused, and may be null on the server side. */
    public TechniqueSelectionMenu(int windowId, Inventory inventory, FriendlyByteBuf extraData) {
        // The menu type is read from the registry entry, so that entry must already be registered
        // when a menu is built.
        super(MenuRegistry.TECHNIQUE_SELECTION_MENU.get(), windowId);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // The menu has no slots, so a shift-click has nothing to move and gets the empty stack
        // back.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu always reports itself valid, so the server never closes it for distance.
        return true;
    }
}
