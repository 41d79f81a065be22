// Stand-in for KeyMapping (Minecraft): a named key binding that counts presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name, category;
    private final InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    /**
     * Unlike Minecraft's KeyMapping, this constructor does not enter the mapping in a global key
     * table, so the mapping is found only if it is added to the Options list.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.key = new InputConstants.Key(type, keyCode);
        this.category = category;
    }

    public InputConstants.Key m_90861_() {
        return key;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void press() {
        down = true;
        clickCount++;
    }

    public void release() {
        down = false;
    }
}
