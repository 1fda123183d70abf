// Stand-in for the game's PlainTextContents: plain; written from the mod's callers.
package net.minecraft.network.chat;

public interface PlainTextContents extends ComponentContents {
    PlainTextContents EMPTY = new LiteralContents("");

    String text();

    static PlainTextContents create(String text) {
        return text.isEmpty() ? EMPTY : new LiteralContents(text);
    }

    record LiteralContents(String text) implements PlainTextContents {
        @Override
        public void appendText(StringBuilder builder) {
            builder.append(text);
        }

        @Override
        public String toString() {
            return "literal{" + text + "}";
        }
    }
}
