// Stand-in for Minecraft's DamageSources (Minecraft): ready-made damage sources from the damage-type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) { this.registries = registries; }

    /**
     * A new source is built on each call; Minecraft hands back one cached generic source.
     */
    public DamageSource m_269425_() {
        return new DamageSource(registries.m_175515_(Registries.f_268580_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "generic"))));
    }
}
