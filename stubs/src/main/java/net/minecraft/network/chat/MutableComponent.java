// Stand-in for net.minecraft.network.chat.MutableComponent (Minecraft): a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Literal text, or the translation key with its arguments put in its %s places. */
    @Override
    public String contents() {
        if (key == null) return text;
        if (args.length == 0) return key;
        Object[] plain = new Object[args.length];
        // Arguments become plain strings here, losing their styles, while Minecraft keeps
        // component arguments as components.
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        try {
            return String.format(key, plain);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    /** Translation key, or null for literal text. */
    public String getKey() {
        return key;
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }
    @Override public MutableComponent m_6879_() { return new MutableComponent(text, key, args); }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append(String) */
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** withStyle(UnaryOperator) */
    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }
    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.applyFormat(f)); }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) style = style.applyFormat(f);
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
