/*
 * Finds out once, when the class loads, whether SmartBrainLib is present and looks up two of its
 * classes by name, so that other code can test brains and entities against them without linking to
 * the library. The instance checks answer false when the library is absent or a lookup failed.
 * Sensor registration goes through a holder class that is touched only when the library is loaded.
 */
package net.ellazo.util;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.welnofen.SensorsRegistry;

public class SBLCompat {
    
	private static final boolean LOADED = ModList.get().isLoaded("smartbrainlib");
    private static Class<?> SMART_BRAIN_CLASS = null;
    private static Class<?> SMART_BRAIN_OWNER_CLASS = null;

    static {
        if (LOADED) {
            try {
                // When a lookup fails, its field stays null and the matching check answers false,
                // even though LOADED is true.
                SMART_BRAIN_CLASS = Class.forName("net.tslat.smartbrainlib.api.core.SmartBrain");
                SMART_BRAIN_OWNER_CLASS = Class.forName("net.tslat.smartbrainlib.api.SmartBrainOwner");
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    public static boolean isLoaded() {
        return LOADED;
    }

    public static boolean isSmartBrain(Object brain) {
        return SMART_BRAIN_CLASS != null && SMART_BRAIN_CLASS.isInstance(brain);
    }

    public static boolean isSmartBrainOwner(Entity entity) {
        return SMART_BRAIN_OWNER_CLASS != null && SMART_BRAIN_OWNER_CLASS.isInstance(entity);
    }

    // Safely wrap the registration so the library doesn't hard-crash if the dependency is missing
    public static void registerSensors(IEventBus modEventBus) {
        if (LOADED) {
            // The JVM loads SBLHolder, and with it the reference to SensorsRegistry, only on this
            // first use, and this line runs only when LOADED is true.
            SBLHolder.register(modEventBus);
        }
    }

    // The Lazy-Loading Holder: This inner class is only ever loaded if SBL is present
    private static class SBLHolder {
        private static void register(IEventBus modEventBus) {
            SensorsRegistry.REGISTRY.register(modEventBus);
        }
    }
}
