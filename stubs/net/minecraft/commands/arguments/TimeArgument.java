// Stand-in for the game's TimeArgument: a tick count, with an optional unit suffix d (day), s (second) or t (tick).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;

/**
 * Turns a number and unit into ticks by multiplying by the UNITS factor and rounding: "1.5s" gives
 * 30, "0.5d" gives 12000, and results below minimum fail. The error texts here are plain English,
 * where the game uses translation keys.
 */
public class TimeArgument implements ArgumentType<Integer> {
    private static final Collection<String> EXAMPLES = Arrays.asList("0d", "0s", "0t", "0");
    private static final SimpleCommandExceptionType ERROR_INVALID_UNIT = new SimpleCommandExceptionType(
            Component.literal("Invalid unit"));
    private static final Dynamic2CommandExceptionType ERROR_TICK_COUNT_TOO_LOW = new Dynamic2CommandExceptionType(
            (found, min) -> Component.literal("Tick count must not be less than " + min + ", found " + found));
    private static final Map<String, Integer> UNITS = Map.of("d", 24000, "s", 20, "t", 1, "", 1);

    private final int minimum;

    private TimeArgument(int minimum) {
        this.minimum = minimum;
    }

    public static TimeArgument time() {
        return new TimeArgument(0);
    }

    public static TimeArgument time(int minimum) {
        return new TimeArgument(minimum);
    }

    public static int getTime(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        float amount = reader.readFloat();
        String unit = reader.readUnquotedString();
        Integer factor = UNITS.get(unit);
        if (factor == null) {
            throw ERROR_INVALID_UNIT.createWithContext(reader);
        }
        int ticks = Math.round(amount * factor);
        if (ticks < minimum) {
            throw ERROR_TICK_COUNT_TOO_LOW.createWithContext(reader, ticks, minimum);
        }
        return ticks;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        StringReader reader = new StringReader(builder.getRemaining());
        try {
            reader.readFloat();
        } catch (CommandSyntaxException e) {
            return builder.buildFuture();
        }
        return SharedSuggestionProvider.suggest(List.of("d", "s", "t"), builder.createOffset(builder.getStart() + reader.getCursor()));
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
