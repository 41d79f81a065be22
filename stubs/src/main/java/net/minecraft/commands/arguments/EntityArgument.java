// Stand-in for Minecraft's EntityArgument (Minecraft): an entity selector argument, for one entity or many.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType NO_ENTITIES = new SimpleCommandExceptionType(Component.m_237113_("No entity was found"));
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(Component.m_237113_("Only one entity is allowed, but the provided selector allows more than one"));
    private static final SimpleCommandExceptionType INVALID_NAME = new SimpleCommandExceptionType(Component.m_237113_("Invalid name or UUID"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR = new DynamicCommandExceptionType(s -> Component.m_237113_("Unknown selector type '" + s + "'"));
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument m_91460_() { return new EntityArgument(false); }
    public static EntityArgument m_91449_() { return new EntityArgument(true); }

    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw NO_ENTITIES.create();
        return found;
    }

    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<? extends Entity> found = m_91461_(context, name);
        if (found.size() > 1) throw TOO_MANY.create();
        return found.iterator().next();
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only @s, @p, @a and @e are parsed, with no bracketed options; Minecraft also accepts @r
        // and arguments such as [limit=1].
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.canRead() ? String.valueOf(reader.read()) : "";
            boolean known = !kind.isEmpty() && "spae".contains(kind);
            // Single-entity arguments refuse @a and @e outright; Minecraft refuses only selectors
            // whose limit allows more than one.
            if (!known || single && "ae".contains(kind)) {
                reader.setCursor(start);
                throw known ? TOO_MANY.createWithContext(reader) : UNKNOWN_SELECTOR.createWithContext(reader, "@" + kind);
            }
            return new EntitySelector("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw INVALID_NAME.createWithContext(reader);
        return new EntitySelector(name);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // There is no @r suggestion, and names come from players in the source's level, not from
        // every online player as in Minecraft.
        List<String> options = new ArrayList<>(single ? List.of("@s", "@p") : List.of("@s", "@p", "@a", "@e"));
        if (context.getSource() instanceof CommandSourceStack source) {
            source.m_81372_().m_6907_().forEach(p -> options.add(p.m_7755_().getString()));
        }
        return SharedSuggestionProvider.m_82970_(options, builder);
    }
}
