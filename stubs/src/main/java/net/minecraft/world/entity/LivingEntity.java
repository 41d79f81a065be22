// Stand-in for Minecraft's LivingEntity (Minecraft): health, hurt with LivingHurtEvent, effects, brain, tick.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Brain<?> brain = new Brain<>();
    private float maxHealth = 20.0F;
    private float health = 20.0F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, maxHealth)); }
    public float m_21233_() { return maxHealth; }
    /**
     * Stores max health as a plain field; Minecraft derives it from the max-health attribute.
     */
    public void setMaxHealth(float maxHealth) { this.maxHealth = maxHealth; m_21153_(health); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        m_21153_(health - event.getAmount());
        return true;
    }

    public final boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    /** Adds the effect, or replaces an existing one that is weaker or shorter. */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public Brain<?> m_6274_() { return brain; }

    /** One server tick: LivingTickEvent, then effect durations count down. */
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        effects.values().removeIf(effect -> !effect.tickDown());
    }
}
