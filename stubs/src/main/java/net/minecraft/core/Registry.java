// Stand-in for net.minecraft.core.Registry (Minecraft): a plain map registry of ids to values.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Host registration: adds or replaces the value of id. */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        entries.put(id, ref);
        return ref;
    }

    /** getHolderOrThrow */
    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        Holder.Reference<T> ref = entries.get(k.m_135782_());
        if (ref == null || !k.registry().equals(key.m_135782_())) throw new IllegalStateException("Missing key in " + key + ": " + k);
        return ref;
    }
}
