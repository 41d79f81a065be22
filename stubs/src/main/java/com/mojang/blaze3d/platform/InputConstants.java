// Stand-in for InputConstants (Minecraft): GLFW key codes and input keys.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int f_166363_ = 65, f_166364_ = 66, f_166365_ = 67, f_166366_ = 68, f_166367_ = 69, f_166368_ = 70,
            f_166369_ = 71, f_166370_ = 72, f_166371_ = 73, f_166372_ = 74, f_166373_ = 75, f_166374_ = 76, f_166375_ = 77,
            f_166376_ = 78, f_166377_ = 79, f_166378_ = 80, f_166253_ = 81, f_166254_ = 82, f_166255_ = 83, f_166256_ = 84,
            f_166257_ = 85, f_166258_ = 86, f_166259_ = 87, f_166260_ = 88, f_166261_ = 89, f_166262_ = 90;
    public static final int f_166294_ = 32, f_166305_ = 256, f_166304_ = 257, f_166295_ = 258, f_166298_ = 340;
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1);

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) {}
}
