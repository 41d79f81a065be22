// Stand-in for brigadier's IntegerArgumentType (Mojang brigadier): an integer within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(m -> () -> "Integer must not be less than " + m);
    private static final DynamicCommandExceptionType TOO_HIGH = new DynamicCommandExceptionType(m -> () -> "Integer must not be more than " + m);
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Only the bounded factory exists here; brigadier also has integer() and integer(min), which
     * leave the bounds open.
     */
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < min || value > max) {
            reader.setCursor(start);
            throw (value < min ? TOO_LOW : TOO_HIGH).createWithContext(reader, (value < min ? min : max) + ", found " + value);
        }
        return value;
    }
}
