// Stand-in for Minecraft (Minecraft): the client singleton with its player, level, screen, HUD and input.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    private static final int FULL_BRIGHT = 0xF000F0;

    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public Screen f_91080_;
    @Nullable
    public Entity f_91076_;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_ = new Gui(this);
    public final Options f_91066_ = new Options();
    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private double mouseX, mouseY;

    public Minecraft() {
        instance = this;
    }

    @Nullable
    public static Minecraft m_91087_() {
        return instance;
    }

    public void connect(ServerPlayer serverPlayer) {
        f_91073_ = new ClientLevel(serverPlayer.m_284548_());
        f_91074_ = f_91073_.connectLocal(serverPlayer);
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public Window m_91268_() {
        return window;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /**
     * Unlike Minecraft, which opens the title screen when null is set with no level and the death
     * screen when the player is dying, this stub stores null as it is, leaving no screen open.
     */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    // With a screen open the key goes to it; otherwise every mapping bound to the key is pressed and released.
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
            return;
        }
        for (KeyMapping mapping : f_91066_.keyMappings()) {
            InputConstants.Key key = mapping.m_90861_();
            if (key.type() == InputConstants.Type.KEYSYM && key.value() == keyCode) {
                mapping.press();
                mapping.release();
            }
        }
    }

    public void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6375_(x, y, 0);
    }

    public void scroll(double x, double y, double delta) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_6050_(x, y, delta);
    }

    public void tick() {
        f_91065_.tick();
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    // Posts the render events of each living entity, draws the title, then the open screen.
    public GuiGraphics renderFrame(float partialTick) {
        GuiGraphics graphics = new GuiGraphics(this);
        if (f_91073_ != null) {
            for (Entity e : f_91073_.entities()) {
                if (!(e instanceof LivingEntity entity)) continue;
                PoseStack pose = new PoseStack();
                // Every living entity in the level gets both events each frame at full brightness,
                // with no culling by view or distance as Minecraft's renderer applies.
                if (!MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, partialTick, pose, renderBuffers.m_110104_(), FULL_BRIGHT))) {
                    MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, partialTick, pose, renderBuffers.m_110104_(), FULL_BRIGHT));
                }
            }
        }
        f_91065_.render(graphics);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, partialTick);
        return graphics;
    }
}
