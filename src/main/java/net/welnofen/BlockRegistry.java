/*
 * Keeps a public deferred register of blocks in the jjclibrary namespace, with no entries here.
 * register must be called with the mod event bus before any entry on it is created.
 */
package net.welnofen;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Blocks under the "jjclibrary" namespace; none yet.
 */
public class BlockRegistry {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "jjclibrary");

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
