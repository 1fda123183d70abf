// Stand-in for the game's Font: measures 6 px a character, 9 px a line; draws nothing itself.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures and wraps text by fixed character counts. split, splitLines and wordWrapHeight share
 * one private wrap, so their line breaks agree.
 */
public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(FormattedCharSequence.plainText(text));
    }

    /** The longest prefix of text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        return count <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    public String plainSubstrByWidth(String text, int maxWidth, boolean fromEnd) {
        if (!fromEnd) {
            return plainSubstrByWidth(text, maxWidth);
        }
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        return count <= chars ? text : text.substring(text.offsetByCodePoints(0, count - chars));
    }

    /** Word-wraps text to lines at most maxWidth wide (long words are cut). */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        Style style = text.getStyle();
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) {
            lines.add(FormattedCharSequence.forward(line, style));
        }
        return lines;
    }

    public List<Component> splitLines(Component text, int maxWidth) {
        List<Component> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) {
            lines.add(Component.literal(line));
        }
        return lines;
    }

    public int wordWrapHeight(Component text, int maxWidth) {
        return wrap(text.getString(), maxWidth).size() * lineHeight;
    }

    /**
     * Breaks by String length rather than by glyph widths as the game's Font does. At maxWidth 30,
     * max is 5, so "abcdefg hi" gives "abcde" and then "fg hi".
     */
    private List<String> wrap(String text, int maxWidth) {
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                while (word.length() > max) {
                    if (!line.isEmpty()) {
                        lines.add(line.toString());
                        line.setLength(0);
                    }
                    lines.add(word.substring(0, max));
                    word = word.substring(max);
                }
                if (line.isEmpty()) {
                    line.append(word);
                } else if (line.length() + 1 + word.length() <= max) {
                    line.append(' ').append(word);
                } else {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
