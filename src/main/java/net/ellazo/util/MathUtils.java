package net.ellazo.util;

import javax.annotation.Nullable;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Utility class for mathematical computations, mainly distance measurments and rotations between entities.
 */
public class MathUtils {
	
	/**
	 * Rotates the entity's head towards the specified coordinates.
	 * Does nothing if the entity is null.
	 * 
	 * @param self The entity rotating.
	 * @param x Target X coordinate.
	 * @param y Target Y coordinate.
	 * @param z Target Z coordinate.
	 */
	public static void rotateEntity(Entity self, double x, double y, double z) {
        // A null entity is ignored rather than raising an error.
        if (self != null) {
            // Look at the specific point using standard Minecraft feature
            self.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(x, y, z));
        }
    }
	
	/**
	 * Rotates the entity to face its current target.
	 * 
	 * @param self The LivingEntity rotating.
	 */
	public static void rotateEntityToTarget(LivingEntity self) {
		// Returns null when the entity has neither a SmartBrain memory target nor a Mob target.
		LivingEntity target = getTarget(self);

        // Aims at half the target's height above its feet; for a 1.8 tall target that is 0.9 above
        // its Y.
        if (target != null) {
            // Follow the target, aiming to their center mass (0.5 height offset)
        	MathUtils.rotateEntity(self, 
        			target.m_20185_(), 
        			target.m_20186_() + target.m_20206_() * 0.5, 
        			target.m_20189_());
        }
	}
	
	/**
	 * Calculates the shortest distance from the edge of this entity to the edge of the target entity.
	 * This is more accurate for attack ranges than center-to-center distance.
	 * 
	 * @param self The entity measuring from.
	 * @return The edge-to-edge distance as a double, or 999.0 if there is no target.
	 */
	public static double getDistanceToTarget(Entity self) {
		// 1. Target Validation
        if (!(self instanceof LivingEntity livingSelf)) return 999.0;
        // Both the non-living case and the no-target case return the 999.0 sentinel, so callers
        // cannot tell them apart.
        LivingEntity target = getTarget(livingSelf);
        if (target == null) return 999.0;

        // 2. Calculate shortest distance (Bounding Box)
        double distY = target.m_20186_() > self.m_20186_() 
            ? Math.max(target.m_20186_() - (self.m_20186_() + self.m_20206_()), 0)
            : Math.max(self.m_20186_() - (target.m_20186_() + target.m_20206_()), 0);

        // This treats both boxes as squares of their widths. For example, widths 0.6 and 1.0 give
        // a total radius of 0.8, so centres 2.0 apart on X leave distX 1.2.
        double totalRadius = self.m_20205_() * 0.5 + target.m_20205_() * 0.5;
        double distX = Math.max(Math.abs(self.m_20185_() - target.m_20185_()) - totalRadius, 0);
        double distZ = Math.max(Math.abs(self.m_20189_() - target.m_20189_()) - totalRadius, 0);

        // Overlapping boxes yield 0 on every axis, so touching or intersecting entities measure 0.
        return Math.sqrt(distX * distX + distY * distY + distZ * distZ);
	}
	
	/**
	 * Helper method to safely extract the target from an entity, handling both SBL and standard Mobs.
	 * 
	 * @param self The LivingEntity getting the target from.
	 * @return The fetched target as LivingEntity.
	 */
	@Nullable
	public static LivingEntity getTarget(LivingEntity self) {
		// 1. SBL Memory Check
        if (SBLCompat.isSmartBrain(self.m_6274_()) && self.m_6274_().m_21874_(MemoryModuleType.f_26372_)) {
            // SmartBrain memory takes priority; an absent memory value maps to null.
            return self.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        }
        // 2. Vanilla Fallback
        if (self instanceof Mob mob) {
            // The vanilla mob target is used only when the SmartBrain path did not apply.
            return mob.m_5448_();
        }
        return null;
	}

	/**
	 * Performs a geometric AABB (Axis-Aligned Bounding Box) collision test against the world's collision grid.
	 * 
	 * @param level  The LevelAccessor to query for block collisions.
	 * @param tpX   The X coordinate of the box center.
	 * @param tpY   The Y coordinate of the box bottom.
	 * @param tpZ   The Z coordinate of the box center.
	 * @param height The height to test against (e.g., 1.8 for player).
	 * @param width The width of the box.
	 * @return true if the box collides with the world, false if it is free.
	 */
	public static boolean isInsideSolid(LevelAccessor level, double tpX, double tpY, double tpZ, double height, double width) {
	    // The box is centred on X/Z, with its base at tpY, growing upward by the given height.
	    AABB testAABB = new AABB(
	        tpX - width * 0.5,          
	        tpY,                        
	        tpZ - width * 0.5,          
	        tpX + width * 0.5,          
	        tpY + height,               
	        tpZ + width * 0.5           
	    );

	    // The level's check answers true for a free box, hence the negation.
	    return !level.m_45756_(null, testAABB);
	}
}
