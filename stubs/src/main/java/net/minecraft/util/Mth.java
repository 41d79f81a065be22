// Stand-in for net.minecraft.util.Mth (Minecraft): clamping helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int m_14045_(int v, int min, int max) { return v < min ? min : Math.min(v, max); }
}
