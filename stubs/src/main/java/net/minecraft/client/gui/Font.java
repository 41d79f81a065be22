// Stand-in for Font (Minecraft): measures text at 6 px a character and wraps it; draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    // Widths of the code points: a section sign and the format code after it take no room.
    private static int[] widths(int[] cps) {
        // Each visible code point counts 6 px whatever its glyph or style, where Minecraft uses
        // each glyph's own width and adds a pixel for bold text.
        int[] w = new int[cps.length];
        for (int i = 0; i < cps.length; i++) {
            if (cps[i] == '\u00a7' && i + 1 < cps.length) i++;
            else w[i] = 6;
        }
        return w;
    }

    private static int sum(int[] w, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) s += w[i];
        return s;
    }

    public int m_92895_(String text) {
        if (text == null) return 0;
        int[] cps = text.codePoints().toArray();
        return sum(widths(cps), 0, cps.length);
    }

    public int m_92724_(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.m_13731_((index, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return m_92895_(sb.toString());
    }

    public int m_92852_(FormattedText text) {
        return m_92724_(sequence(text));
    }

    public String m_92834_(String text, int maxWidth) {
        int[] cps = text.codePoints().toArray();
        int[] w = widths(cps);
        int n = 0;
        for (int width = 0; n < cps.length && width + w[n] <= maxWidth; n++) width += w[n];
        return new String(cps, 0, n);
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<Integer> cpList = new ArrayList<>();
        List<Style> styleList = new ArrayList<>();
        sequence(text).m_13731_((index, style, cp) -> {
            cpList.add(cp);
            styleList.add(style);
            return true;
        });
        int[] cps = cpList.stream().mapToInt(Integer::intValue).toArray();
        Style[] styles = styleList.toArray(new Style[0]);
        int[] w = widths(cps);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0, width = 0, lastSpace = -1, i = 0;
        while (i < cps.length) {
            if (cps[i] == '\n') {
                lines.add(line(cps, styles, start, i));
                start = ++i;
                width = 0;
                lastSpace = -1;
            } else if (width + w[i] > maxWidth && i > start) {
                // Break after the last space of the line, or inside a word longer than the line.
                int end = lastSpace > start ? lastSpace : i;
                lines.add(line(cps, styles, start, end));
                start = i = end == lastSpace ? end + 1 : end;
                width = 0;
                lastSpace = -1;
            } else {
                if (cps[i] == ' ') lastSpace = i;
                width += w[i++];
            }
        }
        lines.add(line(cps, styles, start, cps.length));
        return lines;
    }

    private static FormattedCharSequence line(int[] cps, Style[] styles, int from, int to) {
        return sink -> {
            for (int k = from; k < to; k++) {
                if (!sink.m_6411_(k - from, styles[k], cps[k])) return false;
            }
            return true;
        };
    }

    private static FormattedCharSequence sequence(FormattedText text) {
        return (text instanceof Component c ? c : Component.m_237113_(text.getString())).m_7532_();
    }

    /**
     * Draws nothing, unlike Minecraft, which puts glyph quads into the buffers; it only returns x
     * plus the measured width.
     */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int background, int packedLight) {
        return (int) x + m_92895_(text);
    }
}
