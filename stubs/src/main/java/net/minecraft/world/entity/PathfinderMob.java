// Stand-in for Minecraft's PathfinderMob (Minecraft): a plain mob (also stands in for the zombie).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
