// Stand-in for net.minecraft.util.RandomSource (Minecraft): random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

@FunctionalInterface
public interface RandomSource {
    /** nextInt(bound) */
    int m_188503_(int bound);

    /** create */
    static RandomSource m_216327_() {
        return new Random()::nextInt;
    }
}
