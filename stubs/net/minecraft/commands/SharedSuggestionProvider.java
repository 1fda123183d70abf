// Stand-in for the game's SharedSuggestionProvider: plain; written from the mod's callers.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public interface SharedSuggestionProvider {
    Collection<String> getOnlinePlayerNames();

    default Collection<String> getSelectedEntities() {
        return java.util.Collections.emptyList();
    }

    static boolean matchesSubStr(String input, String text) {
        int index = 0;
        while (!text.startsWith(input, index)) {
            int next = indexOfSeparator(text, index);
            if (next < 0) {
                return false;
            }
            index = next + 1;
        }
        return true;
    }

    private static int indexOfSeparator(String text, int from) {
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '_' || c == '.' || c == '/' || c == ':' || c == '-') {
                return i;
            }
        }
        return -1;
    }

    static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String value : values) {
            if (matchesSubStr(remaining, value.toLowerCase(Locale.ROOT))) {
                builder.suggest(value);
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(Stream<String> values, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        values.filter(value -> matchesSubStr(remaining, value.toLowerCase(Locale.ROOT))).forEach(builder::suggest);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggest(String[] values, SuggestionsBuilder builder) {
        return suggest(Stream.of(values), builder);
    }

    static CompletableFuture<Suggestions> suggestResource(Iterable<Identifier> values, SuggestionsBuilder builder) {
        String remaining = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (Identifier id : values) {
            // Path, namespace and full id are all tried for every entry; the game tries the full
            // id only when the typed text has a ':', and otherwise the namespace or, for minecraft
            // ids only, the path.
            if (matchesSubStr(remaining, id.getPath()) || matchesSubStr(remaining, id.getNamespace())
                    || matchesSubStr(remaining, id.toString())) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> suggestResource(Stream<Identifier> values, SuggestionsBuilder builder) {
        return suggestResource(values::iterator, builder);
    }
}
