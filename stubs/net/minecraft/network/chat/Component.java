// Stand-in for the game's Component: literal and translatable text with styles; getString() resolves lang keys.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** The text as the player reads it: keys resolved, arguments filled in, siblings after. */
    @Override
    default String getString() {
        StringBuilder builder = new StringBuilder();
        appendString(builder);
        return builder.toString();
    }

    default void appendString(StringBuilder builder) {
        getContents().appendText(builder);
        for (Component sibling : getSiblings()) {
            sibling.appendString(builder);
        }
    }

    default String getString(int maxLength) {
        String text = getString();
        return text.length() <= maxLength ? text : text.substring(0, maxLength);
    }

    default MutableComponent plainCopy() {
        return MutableComponent.create(getContents());
    }

    default MutableComponent copy() {
        return new MutableComponent(getContents(), new java.util.ArrayList<>(getSiblings()), getStyle());
    }

    /**
     * Flattens the whole text, siblings included, into one sequence with only this component's own
     * style, so siblings' styles are lost; the game orders the text through the language and keeps
     * each part's style.
     */
    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.forward(getString(), getStyle());
    }

    static Component nullToEmpty(String text) {
        return text != null ? literal(text) : CommonComponents.EMPTY;
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(PlainTextContents.create(text));
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, TranslatableContents.NO_ARGS));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    /**
     * Passes the arguments through unchanged; the game first turns any argument that is not a
     * primitive, string or component into its string.
     */
    static MutableComponent translatableEscape(String key, Object... args) {
        return translatable(key, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return MutableComponent.create(new TranslatableContents(key, fallback, TranslatableContents.NO_ARGS));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    static MutableComponent empty() {
        return MutableComponent.create(PlainTextContents.EMPTY);
    }
}
