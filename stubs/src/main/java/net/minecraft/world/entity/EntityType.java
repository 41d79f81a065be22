// Stand-in for Minecraft's EntityType (Minecraft): factory, size, display name and entity-type tags.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, 0.6F, 1.8F, "Player");
    /**
     * Builds a plain PathfinderMob rather than a zombie.
     */
    public static final EntityType<PathfinderMob> f_20501_ = new EntityType<>(PathfinderMob::new, 0.6F, 1.95F, "Zombie");

    private final EntityFactory<T> factory;
    private final float width, height;
    private final String descriptionName;
    private final Set<ResourceLocation> tags = new HashSet<>();

    public EntityType(EntityFactory<T> factory, float width, float height, String descriptionName) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.descriptionName = descriptionName;
    }

    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag.f_203868_()); }
    public void addTag(TagKey<EntityType<?>> tag) { tags.add(tag.f_203868_()); }
    public float m_20678_() { return width; }
    public float m_20679_() { return height; }
    /**
     * Gives the plain name as a literal, where Minecraft gives a translatable entity description.
     */
    public Component m_20676_() { return Component.m_237113_(descriptionName); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
