// Stand-in for Forge's ForgeRegistries (Forge): the game registries, kept in maps.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.sensing.SensorType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {
    private static final Map<String, IForgeRegistry<?>> ALL = new LinkedHashMap<>();
    public static final IForgeRegistry<Block> BLOCKS = get(ResourceKey.m_135788_(new ResourceLocation("block")));
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = get(ResourceKey.m_135788_(new ResourceLocation("block_entity_type")));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = get(ResourceKey.m_135788_(new ResourceLocation("sound_event")));
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = get(ResourceKey.m_135788_(new ResourceLocation("mob_effect")));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = get(ResourceKey.m_135788_(new ResourceLocation("entity_type")));
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = get(ResourceKey.m_135788_(new ResourceLocation("menu")));
    public static final IForgeRegistry<MemoryModuleType<?>> MEMORY_MODULE_TYPES = get(ResourceKey.m_135788_(new ResourceLocation("memory_module_type")));
    public static final IForgeRegistry<SensorType<?>> SENSOR_TYPES = get(ResourceKey.m_135788_(new ResourceLocation("sensor_type")));

    /** Host use: the registry of that key, made on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> IForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (IForgeRegistry<V>) ALL.computeIfAbsent(key.m_135782_().toString(),
                k -> new Simple<V>((ResourceKey<Registry<V>>) key));
    }

    /** Host use: every registry, for the registry events. */
    public static synchronized Collection<IForgeRegistry<?>> all() {
        // Only registries made so far are listed, so RegisterEvent reaches just these few, whereas
        // Forge fires it for every game registry.
        return java.util.List.copyOf(ALL.values());
    }

    private static final class Simple<V> implements IForgeRegistry<V> {
        private final ResourceKey<Registry<V>> key;
        private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
        private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

        Simple(ResourceKey<Registry<V>> key) {
            this.key = key;
        }

        public ResourceKey<Registry<V>> getRegistryKey() {
            return key;
        }

        public ResourceLocation getKey(V value) {
            return byValue.get(value);
        }

        public V getValue(ResourceLocation id) {
            return byKey.get(id);
        }

        public boolean containsKey(ResourceLocation id) {
            return byKey.containsKey(id);
        }

        public Set<ResourceLocation> getKeys() {
            return Collections.unmodifiableSet(byKey.keySet());
        }

        /** A second value under the same id (a new host run in the same JVM) replaces the first. */
        public void register(ResourceLocation id, V value) {
            // Registration is accepted at any time and no numeric id is given, whereas Forge's
            // registries assign ids and freeze after loading, rejecting later registrations.
            V old = byKey.put(id, value);
            if (old != null) {
                byValue.remove(old);
            }
            byValue.put(value, id);
        }
    }
}
