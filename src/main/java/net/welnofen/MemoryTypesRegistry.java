package net.welnofen;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Brain memory types under the "jjclibrary" namespace, for the SmartBrainLib compat; none yet.
 */
public class MemoryTypesRegistry {
    /**
     * There is no register method here, so whatever reads this public field must also attach it to
     * the mod bus.
     */
    public static final DeferredRegister<MemoryModuleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MEMORY_MODULE_TYPES, "jjclibrary");
}
