/*
 * Holds a private deferred register for block entity types in the jjclibrary namespace, with no
 * entries on it. register attaches it to the mod event bus.
 */
package net.welnofen;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Block entity types under the "jjclibrary" namespace; none yet.
 */
public class BlockEntityRegistry {
    private static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "jjclibrary");

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
