// Stand-in for Minecraft's EntityAnchorArgument (Minecraft): the point of an entity to look from, feet or eyes.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET(0),
        /**
         * Fixed share here; Minecraft uses each entity's eye height.
         */
        EYES(0.85);

        private final double heightShare;

        Anchor(double heightShare) { this.heightShare = heightShare; }

        public Vec3 apply(Entity entity) {
            return new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * heightShare, entity.m_20189_());
        }
    }
}
