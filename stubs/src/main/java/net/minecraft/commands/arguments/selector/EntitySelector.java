// Stand-in for Minecraft's EntitySelector (Minecraft): @s, @p, @a, @e or a name/UUID, resolved in the source's level.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String selector;

    public EntitySelector(String selector) { this.selector = selector; }

    /** The selected entities; a plain name picks the level's player of that name, else entities named so or with that UUID. */
    public List<Entity> findEntities(CommandSourceStack source) {
        ServerLevel level = source.m_81372_();
        Vec3 pos = source.m_81371_();
        List<Entity> found = new ArrayList<>();
        // Only the source's level is searched; Minecraft's @a and @e reach every level.
        switch (selector) {
            case "@s" -> {
                if (source.m_81373_() != null) found.add(source.m_81373_());
            }
            case "@a" -> found.addAll(level.m_6907_());
            case "@p" -> level.m_6907_().stream().filter(Entity::m_6084_)
                    .min(Comparator.comparingDouble(p -> sq(p.m_20185_() - pos.f_82479_) + sq(p.m_20186_() - pos.f_82480_) + sq(p.m_20189_() - pos.f_82481_)))
                    .ifPresent(found::add);
            case "@e" -> level.entities().stream().filter(Entity::m_6084_).forEach(found::add);
            default -> {
                level.m_6907_().stream().filter(p -> p.m_7755_().getString().equalsIgnoreCase(selector)).forEach(found::add);
                if (found.isEmpty()) {
                    level.entities().stream().filter(e -> e.m_20149_().equalsIgnoreCase(selector) || e.m_7755_().getString().equals(selector)).forEach(found::add);
                }
            }
        }
        return found;
    }

    private static double sq(double d) { return d * d; }
}
