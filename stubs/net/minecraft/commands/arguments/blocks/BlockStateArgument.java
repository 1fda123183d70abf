// Stand-in for the game's BlockStateArgument: "id" or "id[property=value,...]", read from the block registry.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.Dynamic3CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Reads a block id, then an optional bracketed list of property=value pairs, each set on the
 * block's default state in turn. It returns that state with the set of properties named. An
 * unknown block, an unknown or repeated property, a bad value, a missing = and a missing ] each
 * throw.
 */
public class BlockStateArgument implements ArgumentType<BlockInput> {
    private static final Collection<String> EXAMPLES = Arrays.asList("stone", "minecraft:stone", "stone[foo=bar]");
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(
            id -> Component.literal("Unknown block type '" + id + "'"));
    public static final Dynamic2CommandExceptionType ERROR_UNKNOWN_PROPERTY = new Dynamic2CommandExceptionType(
            (block, property) -> Component.literal("Block " + block + " does not have property '" + property + "'"));
    public static final Dynamic2CommandExceptionType ERROR_DUPLICATE_PROPERTY = new Dynamic2CommandExceptionType(
            (block, property) -> Component.literal("Property '" + property + "' can only be set once for block " + block));
    public static final Dynamic3CommandExceptionType ERROR_INVALID_VALUE = new Dynamic3CommandExceptionType(
            (block, property, value) -> Component.literal("Block " + block + " does not accept '" + value + "' for "
                    + property + " property"));
    public static final Dynamic2CommandExceptionType ERROR_EXPECTED_VALUE = new Dynamic2CommandExceptionType(
            (block, property) -> Component.literal("Expected value for property '" + property + "' on block " + block));
    public static final SimpleCommandExceptionType ERROR_EXPECTED_END_OF_PROPERTIES = new SimpleCommandExceptionType(
            Component.literal("Expected closing ] for block state properties"));

    /**
     * The build context is ignored and blocks come from the built-in registry; the game takes its
     * block lookup from this context.
     */
    public BlockStateArgument(CommandBuildContext context) {
    }

    public static BlockStateArgument block(CommandBuildContext context) {
        return new BlockStateArgument(context);
    }

    public static BlockInput getBlock(CommandContext<?> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Identifier id = Identifier.read(reader);
        Block block = BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.getValue(id) : null;
        if (block == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_BLOCK.createWithContext(reader, id.toString());
        }
        BlockState state = block.defaultBlockState();
        Set<Property<?>> set = new LinkedHashSet<>();
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                reader.skipWhitespace();
                int nameStart = reader.getCursor();
                String name = reader.readString();
                Property<?> property = block.getStateDefinition().getProperty(name);
                if (property == null) {
                    reader.setCursor(nameStart);
                    throw ERROR_UNKNOWN_PROPERTY.createWithContext(reader, id.toString(), name);
                }
                if (!set.add(property)) {
                    reader.setCursor(nameStart);
                    throw ERROR_DUPLICATE_PROPERTY.createWithContext(reader, id.toString(), name);
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != '=') {
                    throw ERROR_EXPECTED_VALUE.createWithContext(reader, id.toString(), name);
                }
                reader.skip();
                reader.skipWhitespace();
                int valueStart = reader.getCursor();
                String value = reader.readString();
                state = withValue(state, property, value, reader, valueStart, id);
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') {
                    reader.skip();
                } else if (!reader.canRead() || reader.peek() != ']') {
                    throw ERROR_EXPECTED_END_OF_PROPERTIES.createWithContext(reader);
                }
            }
            if (!reader.canRead()) {
                throw ERROR_EXPECTED_END_OF_PROPERTIES.createWithContext(reader);
            }
            reader.skip();
        }
        // No block entity data in braces is read after the properties, so "foo{bar=baz}" fails
        // here, while the game's parser accepts it.
        return new BlockInput(state, set);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value,
            StringReader reader, int valueStart, Identifier id) throws CommandSyntaxException {
        Optional<T> parsed = property.getValue(value);
        if (parsed.isEmpty()) {
            reader.setCursor(valueStart);
            throw ERROR_INVALID_VALUE.createWithContext(reader, id.toString(), property.getName(), value);
        }
        return state.setValue(property, parsed.get());
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only block ids are suggested; the game also suggests property names and values.
        return SharedSuggestionProvider.suggestResource(BuiltInRegistries.BLOCK.keySet(), builder);
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
