// Stand-in for brigadier's StringReader (Mojang brigadier): a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class StringReader {
    /**
     * One message serves both readInt and readFloat here, where brigadier reports "Expected
     * integer" or "Expected float".
     */
    private static final SimpleCommandExceptionType EXPECTED_NUMBER = new SimpleCommandExceptionType(() -> "Expected a number");
    private static final DynamicCommandExceptionType INVALID_NUMBER = new DynamicCommandExceptionType(n -> () -> "Invalid number '" + n + "'");
    private static final SimpleCommandExceptionType EXPECTED_END_QUOTE = new SimpleCommandExceptionType(() -> "Unclosed quoted string");
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this(other.string); cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    private String readWhile(String chars) {
        int start = cursor;
        while (canRead() && (Character.isLetterOrDigit(peek()) && peek() < 128 || chars.indexOf(peek()) >= 0)) skip();
        return string.substring(start, cursor);
    }

    private String readNumber() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && "0123456789.-".indexOf(peek()) >= 0) skip();
        String n = string.substring(start, cursor);
        if (n.isEmpty()) throw EXPECTED_NUMBER.createWithContext(this);
        cursor = start;
        return n;
    }

    public int readInt() throws CommandSyntaxException {
        String n = readNumber();
        try {
            int value = Integer.parseInt(n);
            cursor += n.length();
            return value;
        } catch (NumberFormatException e) {
            throw INVALID_NUMBER.createWithContext(this, n);
        }
    }

    public float readFloat() throws CommandSyntaxException {
        String n = readNumber();
        try {
            float value = Float.parseFloat(n);
            cursor += n.length();
            return value;
        } catch (NumberFormatException e) {
            throw INVALID_NUMBER.createWithContext(this, n);
        }
    }

    public String readUnquotedString() { return readWhile("_-.+"); }

    /** A word, or a "quoted string" in which a backslash escapes the next character. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        char quote = read();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return out.toString();
            // Any character after a backslash is taken literally here; brigadier only accepts an
            // escaped quote or backslash and throws for anything else.
            out.append(c == '\\' && canRead() ? read() : c);
        }
        throw EXPECTED_END_QUOTE.createWithContext(this);
    }
}
