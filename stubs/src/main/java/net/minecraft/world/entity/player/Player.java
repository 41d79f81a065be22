// Stand-in for Minecraft's Player (Minecraft): profile name, inventory, open menu, chat it receives, player variables.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /**
     * Starts null here; Minecraft starts it as the player's own inventory menu.
     */
    public AbstractContainerMenu f_36096_;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final List<Component> chatLog = new ArrayList<>();

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(uuid);
        attachCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, new JujutsucraftModVariables.PlayerVariables());
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    public Inventory m_150109_() { return inventory; }

    @Override
    public void m_213846_(Component message) {
        chatLog.add(message);
        System.out.println("[chat to " + name + "] " + message.getString());
    }

    public List<Component> getChatLog() { return chatLog; }
}
