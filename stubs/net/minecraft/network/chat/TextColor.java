// Stand-in for the game's TextColor: plain; written from the mod's callers.
package net.minecraft.network.chat;

import java.util.Locale;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb, null);
    }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        Integer color = format.getColor();
        return color == null ? null : new TextColor(color, format.getName());
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        return name != null ? name : String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor c && c.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
