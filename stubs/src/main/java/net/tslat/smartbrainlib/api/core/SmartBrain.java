// Stand-in for SmartBrainLib's SmartBrain: the brain type that SmartBrainLib owners use.
package net.tslat.smartbrainlib.api.core;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;

public class SmartBrain<E extends LivingEntity> extends Brain<E> {
}
