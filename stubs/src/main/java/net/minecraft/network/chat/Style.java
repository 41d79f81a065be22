// Stand-in for net.minecraft.network.chat.Style (Minecraft): immutable text style (colour, formats, click and hover events).
package net.minecraft.network.chat;

import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class Style implements Cloneable {
    public static final Style EMPTY = new Style();

    /**
     * A plain RGB Integer here, while Minecraft's Style holds a TextColor and its getColor returns
     * that.
     */
    private Integer color;
    private Boolean bold, italic, underlined, strikethrough, obfuscated;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;

    private Style() {
    }

    private Style with(Consumer<Style> change) {
        try {
            Style s = (Style) clone();
            change.accept(s);
            return s;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** withColor(ChatFormatting): its colour, or none. */
    public Style m_131140_(@Nullable ChatFormatting f) { return with(s -> s.color = f == null ? null : f.m_126665_()); }
    /** withBold */
    public Style m_131136_(@Nullable Boolean b) { return with(s -> s.bold = b); }
    /** withClickEvent */
    public Style m_131142_(@Nullable ClickEvent e) { return with(s -> s.clickEvent = e); }
    /** withHoverEvent */
    public Style m_131144_(@Nullable HoverEvent e) { return with(s -> s.hoverEvent = e); }

    /** A colour replaces the colour, a format switches on, RESET clears all. */
    public Style applyFormat(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return EMPTY;
        if (f.m_126665_() != null) return m_131140_(f);
        return with(s -> {
            switch (f) {
                case BOLD -> s.bold = true;
                case ITALIC -> s.italic = true;
                case UNDERLINED -> s.underlined = true;
                case STRIKETHROUGH -> s.strikethrough = true;
                default -> s.obfuscated = true;
            }
        });
    }

    /** This style with the unset parts taken from parent. */
    public Style applyTo(Style parent) {
        return with(s -> {
            if (s.color == null) s.color = parent.color;
            if (s.bold == null) s.bold = parent.bold;
            if (s.italic == null) s.italic = parent.italic;
            if (s.underlined == null) s.underlined = parent.underlined;
            if (s.strikethrough == null) s.strikethrough = parent.strikethrough;
            if (s.obfuscated == null) s.obfuscated = parent.obfuscated;
            if (s.clickEvent == null) s.clickEvent = parent.clickEvent;
            if (s.hoverEvent == null) s.hoverEvent = parent.hoverEvent;
        });
    }

    /** RGB colour or null. */
    @Nullable public Integer getColor() { return color; }
}
