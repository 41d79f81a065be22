// Stand-in for the technique mod's JujutsuMenu: its plain menu, with no slots.
package net.mcreator.jujutsucraft.world.inventory;

import net.mcreator.jujutsucraft.init.JujutsucraftModMenus;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class JujutsuMenu extends AbstractContainerMenu {
    public JujutsuMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        super(JujutsucraftModMenus.JUJUTSU_MENU.get(), id);
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) { return net.minecraft.world.item.ItemStack.f_41583_; }
}
