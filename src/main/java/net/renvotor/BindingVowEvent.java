package net.renvotor;

import net.ellazo.vow.IBindingVow;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BindingVowEvent extends Event {
    private final LivingEntity entity;
    private final IBindingVow vow;

    public BindingVowEvent(LivingEntity entity, IBindingVow vow) {
        this.entity = entity;
        this.vow = vow;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public IBindingVow getVow() {
        return vow;
    }

    /**
     * Fired when a Binding Vow is accepted.
     * This event is cancelable.
     */
    @Cancelable
    public static class Accept extends BindingVowEvent {
        public Accept(LivingEntity entity, IBindingVow vow) {
            super(entity, vow);
        }
    }

    /**
     * Fired when a Binding Vow is broken.
     * This event is cancelable.
     */
    @Cancelable
    public static class Break extends BindingVowEvent {
        public Break(LivingEntity entity, IBindingVow vow) {
            super(entity, vow);
        }
    }

    /**
     * Fired when a Binding Vow is violated.
     * This event is cancelable.
     */
    @Cancelable
    public static class Violate extends BindingVowEvent {
        public Violate(LivingEntity entity, IBindingVow vow) {
            super(entity, vow);
        }
    }

    /**
     * Fired when a temporary vow expires.
     * This is NOT cancelable.
     */
    public static class Expire extends BindingVowEvent {
        /**
         * Posted by the tick handler after the remaining duration reaches zero and before the
         * cooldown is applied and the vow removed, so listeners still see the vow active.
         */
        public Expire(LivingEntity entity, IBindingVow vow) {
            super(entity, vow);
        }
    }
}
