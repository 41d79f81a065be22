// Stand-in for the technique mod's JujutsucraftModMenus: its own menu type.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.world.inventory.JujutsuMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMenus {
    public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "jujutsucraft");
    public static final RegistryObject<MenuType<JujutsuMenu>> JUJUTSU_MENU = REGISTRY.register("jujutsu", () -> IForgeMenuType.create(JujutsuMenu::new));
}
