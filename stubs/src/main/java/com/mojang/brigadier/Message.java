// Stand-in for brigadier's Message (Mojang brigadier): a text that a command error or Component carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
