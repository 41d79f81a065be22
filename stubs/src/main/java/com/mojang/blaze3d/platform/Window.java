// Stand-in for Window (Minecraft): a fixed GUI-scaled size, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Always 427 here, and 240 below; Minecraft's Window reports its live scaled size.
     */
    public int m_85445_() {
        return 427;
    }

    public int m_85446_() {
        return 240;
    }
}
