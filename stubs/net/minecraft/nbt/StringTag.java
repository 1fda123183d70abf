// Stand-in for the game's StringTag: plain; written from the mod's callers.
package net.minecraft.nbt;

import java.util.Optional;

public record StringTag(String value) implements Tag {
    private static final StringTag EMPTY = new StringTag("");

    public static StringTag valueOf(String value) {
        return value.isEmpty() ? EMPTY : new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    @Override
    public Optional<String> asString() {
        return Optional.of(value);
    }

    @Override
    public String toString() {
        return quoteAndEscape(value);
    }

    public static String quoteAndEscape(String text) {
        // Always uses double quotes here, while the game switches to single quotes when the text's
        // first quote mark is a double quote.
        StringBuilder builder = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '"') {
                builder.append('\\');
            }
            builder.append(c);
        }
        return builder.append('"').toString();
    }
}
