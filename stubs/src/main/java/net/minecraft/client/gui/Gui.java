// Stand-in for Gui (Minecraft): the in-game title display, its timings and its countdown.
package net.minecraft.client.gui;

import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    private final Minecraft minecraft;
    @Nullable
    private Component title, subtitle;
    private int titleTime, fadeIn = 10, stay = 70, fadeOut = 20;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Font m_93082_() {
        return minecraft.f_91062_;
    }

    public void m_168714_(Component title) {
        this.title = title;
        titleTime = fadeIn + stay + fadeOut;
    }

    public void m_168684_(int fadeIn, int stay, int fadeOut) {
        if (fadeIn >= 0) this.fadeIn = fadeIn;
        if (stay >= 0) this.stay = stay;
        if (fadeOut >= 0) this.fadeOut = fadeOut;
        if (titleTime > 0) titleTime = this.fadeIn + this.stay + this.fadeOut;
    }

    public void m_168713_() {
        title = null;
        subtitle = null;
        titleTime = 0;
    }

    public void tick() {
        if (titleTime > 0 && --titleTime == 0) m_168713_();
    }

    /**
     * The title is drawn at full white for the whole countdown, with none of the fading or scaling
     * Minecraft applies.
     */
    public void render(GuiGraphics graphics) {
        if (title == null) return;
        int x = graphics.m_280182_() / 2, y = graphics.m_280206_() / 2;
        graphics.m_280653_(m_93082_(), title, x, y - 20, 0xFFFFFF);
        if (subtitle != null) graphics.m_280653_(m_93082_(), subtitle, x, y + 5, 0xFFFFFF);
    }

    @Nullable
    public Component getTitle() {
        return title;
    }

    public int getFadeInTime() {
        return fadeIn;
    }

    public int getStayTime() {
        return stay;
    }

    public int getFadeOutTime() {
        return fadeOut;
    }
}
