/*
 * Builds its button list when the screen initialises, reading JJCLibraryAPI's technique map at
 * that moment, so techniques registered later only show up the next time the screen opens. Each
 * button sends the chosen id to the server in a SelectTechniquePacket; the server then checks that
 * the id is registered. Rendering draws one filled panel behind the buttons.
 */
package net.garrobex.screen;

import java.util.Map;

import net.ellazo.JJCLibraryAPI;
import net.ixtero.PacketHandler;
import net.ixtero.server.SelectTechniquePacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * One button per technique registered in JJCLibraryAPI, in id order; a click asks the server for
 * that technique and closes the screen.
 */
public class TechniqueSelectionScreen extends AbstractContainerScreen<TechniqueSelectionMenu> {
    private static final int BUTTON_WIDTH = 150;

    public TechniqueSelectionScreen(TechniqueSelectionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Centres the buttons horizontally: with a width field of 176, (176 - 150) / 2 = 13 past
        // the left field.
        int x = this.f_97735_ + (this.f_97726_ - BUTTON_WIDTH) / 2;
        int y = this.f_97736_ + 20;
        for (Map.Entry<Integer, String> technique : JJCLibraryAPI.getTechniques().entrySet()) {
            // The id is copied into a local so the click lambda captures that button's own value
            // and not the loop entry.
            int id = technique.getKey();
            this.m_142416_(Button.m_253074_(Component.m_237113_(technique.getValue()), b -> {
                PacketHandler.sendToServer(new SelectTechniquePacket(id));
                this.m_7379_();
            }).m_252987_(x, y, BUTTON_WIDTH, 20).m_253136_());
            // 22 = the 20-pixel button height plus a 2-pixel gap; five techniques take up 110
            // pixels below the first button's top.
            y += 22;
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // This call runs before super, so whatever it draws sits underneath the panel and the
        // buttons.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        graphics.m_280509_(this.f_97735_, this.f_97736_, this.f_97735_ + this.f_97726_, this.f_97736_ + this.f_97727_, 0xE0101014);
    }
}
