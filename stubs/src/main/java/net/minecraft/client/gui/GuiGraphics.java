// Stand-in for GuiGraphics (Minecraft): takes draw calls and draws nothing; counts them and keeps the text drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private int draws;
    private final List<String> text = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int draws() {
        return draws;
    }

    public List<String> text() {
        return text;
    }

    private int draw(Font font, @Nullable String s, int x) {
        draws++;
        if (s == null) return x;
        text.add(s);
        return x + font.m_92895_(s);
    }

    private static String plain(FormattedCharSequence seq) {
        StringBuilder sb = new StringBuilder();
        seq.m_13731_((i, style, cp) -> {
            sb.appendCodePoint(cp);
            return true;
        });
        return sb.toString();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public int m_280182_() {
        return minecraft.m_91268_().m_85445_();
    }

    public int m_280206_() {
        return minecraft.m_91268_().m_85446_();
    }

    public int m_280056_(Font font, @Nullable String s, int x, int y, int color, boolean shadow) {
        return draw(font, s, x);
    }

    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) {
        return draw(font, c.getString(), x);
    }

    public int m_280649_(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
        return draw(font, plain(s), x);
    }

    public void m_280137_(Font font, String s, int centerX, int y, int color) {
        draw(font, s, centerX - font.m_92895_(s) / 2);
    }

    public void m_280653_(Font font, Component c, int centerX, int y, int color) {
        m_280137_(font, c.getString(), centerX, y, color);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        draws++;
    }

    public void m_280637_(int x, int y, int width, int height, int argb) {
        draws++;
    }

    /**
     * Each line is only recorded at mouseX, with no background or offset, where Minecraft draws a
     * framed box beside the cursor.
     */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        for (FormattedCharSequence line : lines) {
            draw(font, plain(line), mouseX);
        }
    }
}
