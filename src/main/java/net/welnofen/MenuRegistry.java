/*
 * Registers one menu type, technique_selection, through IForgeMenuType so the
 * TechniqueSelectionMenu constructor receives the extra buffer data sent when the menu opens.
 * register must run with the mod event bus before TECHNIQUE_SELECTION_MENU.get() can return the
 * type.
 */
package net.welnofen;

import net.garrobex.screen.TechniqueSelectionMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Menu types under the "jjclibrary" namespace.
 */
public class MenuRegistry {
    private static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "jjclibrary");

    public static final RegistryObject<MenuType<TechniqueSelectionMenu>> TECHNIQUE_SELECTION_MENU =
            REGISTRY.register("technique_selection", () -> IForgeMenuType.create(TechniqueSelectionMenu::new));

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
