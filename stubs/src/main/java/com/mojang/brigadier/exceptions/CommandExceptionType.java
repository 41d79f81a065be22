// Stand-in for brigadier's CommandExceptionType (Mojang brigadier): a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
