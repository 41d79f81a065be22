// Stand-in for InputConstants (Minecraft): GLFW key codes and input keys.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int f_166373_ = 75, f_166258_ = 86;

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) {}
}
