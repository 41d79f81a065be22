/*
 * Wraps a private deferred register of sound events in the jjclibrary namespace that has no
 * entries, so attaching it to the mod event bus through register currently adds no sounds.
 */
package net.welnofen;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sound events under the "jjclibrary" namespace; none yet.
 */
public class SoundRegistry {
    private static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jjclibrary");

    public static void register(IEventBus modEventBus) {
        REGISTRY.register(modEventBus);
    }
}
