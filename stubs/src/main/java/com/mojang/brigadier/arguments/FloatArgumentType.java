// Stand-in for brigadier's FloatArgumentType (Mojang brigadier): a float within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public class FloatArgumentType implements ArgumentType<Float> {
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(m -> () -> "Float must not be less than " + m);
    private static final DynamicCommandExceptionType TOO_HIGH = new DynamicCommandExceptionType(m -> () -> "Float must not be more than " + m);
    private final float min;
    private final float max;

    private FloatArgumentType(float min, float max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Only the bounded factory exists here; brigadier also has floatArg() and floatArg(min), which
     * leave the bounds open.
     */
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float value = reader.readFloat();
        if (value < min || value > max) {
            reader.setCursor(start);
            throw (value < min ? TOO_LOW : TOO_HIGH).createWithContext(reader, (value < min ? min : max) + ", found " + value);
        }
        return value;
    }
}
