package net.welnofen;

import net.minecraft.world.entity.ai.sensing.SensorType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sensor types under the "jjclibrary" namespace; reached only through SBLCompat, so only when
 * SmartBrainLib is loaded. None yet.
 */
public class SensorsRegistry {
    /**
     * Public and without a register method, so the code that reaches it must also attach it to the
     * mod bus.
     */
    public static final DeferredRegister<SensorType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.SENSOR_TYPES, "jjclibrary");
}
