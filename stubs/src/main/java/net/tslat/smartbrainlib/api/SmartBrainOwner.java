// Stand-in for SmartBrainLib's SmartBrainOwner: marks an entity whose brain is a SmartBrain.
package net.tslat.smartbrainlib.api;

import net.minecraft.world.entity.LivingEntity;

/**
 * An empty marker; SmartBrainLib's interface also declares sensor and task methods.
 */
public interface SmartBrainOwner<T extends LivingEntity> {
}
