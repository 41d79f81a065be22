// Stand-in for Minecraft's DamageSource (Minecraft): a damage type and the entity that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causing;

    public DamageSource(Holder<DamageType> type) { this(type, null); }
    public DamageSource(Holder<DamageType> type, @Nullable Entity causing) {
        this.type = type;
        this.causing = causing;
    }

    @Nullable
    public Entity m_7639_() { return causing; }
    public Holder<DamageType> m_269150_() { return type; }
}
