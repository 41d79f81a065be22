// Stand-in for Minecraft's Brain (Minecraft): an entity's memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /** Sets a memory; null erases it. */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) {
        // Accepts any memory type, while Minecraft ignores types the brain was not built with.
        if (value == null) memories.remove(type);
        else memories.put(type, value);
    }

    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
}
