// Stand-in for the game's ItemArgument: an item id ("bread", "minecraft:bread", "skyrimcraft:..."), read from the item registry.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemArgument implements ArgumentType<ItemInput> {
    private static final Collection<String> EXAMPLES = Arrays.asList("stick", "minecraft:stick");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(
            id -> Component.literal("Unknown item '" + id + "'"));

    /**
     * The build context is ignored here; the game's ItemArgument builds its item parser from it
     * and looks items up through that.
     */
    public ItemArgument(CommandBuildContext context) {
    }

    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument(context);
    }

    public static ItemInput getItem(CommandContext<?> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only a bare item id is read here. The game's parser also accepts a bracketed component
        // list after the id, which this stub leaves unread in the input.
        Identifier id = Identifier.read(reader);
        Holder<Item> item = BuiltInRegistries.ITEM.get(id).orElse(null);
        if (item == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_ITEM.createWithContext(reader, id.toString());
        }
        return new ItemInput(item);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(), builder);
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
