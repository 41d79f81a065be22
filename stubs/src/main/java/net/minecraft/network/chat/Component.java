// Stand-in for net.minecraft.network.chat.Component (Minecraft): chat text with a style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

public interface Component extends Message, FormattedText {
    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null); }
    /** empty */
    static MutableComponent m_237119_() { return m_237113_(""); }
    /** translatable */
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    /** This component's own text, without siblings. */
    String contents();

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** plainCopy: contents only. */
    MutableComponent m_6879_();

    /** copy: contents, style and siblings. */
    default MutableComponent m_6881_() {
        MutableComponent c = m_6879_().m_6270_(m_7383_());
        m_7360_().forEach(c::m_7220_);
        return c;
    }

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    /** getVisualOrderText: every code point with its effective style; section-sign codes restyle the rest of their piece. */
    default FormattedCharSequence m_7532_() {
        return sink -> visit(sink, Style.EMPTY);
    }

    default boolean visit(FormattedCharSink sink, Style parent) {
        Style base = m_7383_().applyTo(parent), style = base;
        String s = contents();
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp == '\u00a7' && i + 1 < s.length()) {
                ChatFormatting f = ChatFormatting.byCode(s.charAt(i + 1));
                style = f == null ? style : f == ChatFormatting.RESET ? base : style.applyFormat(f);
                i += 2;
                continue;
            }
            if (!sink.m_6411_(i, style, cp)) return false;
            i += Character.charCount(cp);
        }
        for (Component c : m_7360_()) if (!c.visit(sink, base)) return false;
        return true;
    }
}
