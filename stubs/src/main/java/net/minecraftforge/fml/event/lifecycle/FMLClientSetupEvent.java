// Stand-in for Forge's FMLClientSetupEvent (Forge): mod-bus setup event on the client.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    /** The host has one main thread: the work runs at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Forge defers this work to the main thread; here it finishes before enqueueWork returns.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
