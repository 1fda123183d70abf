// Stand-in for the game's Style: kept with the text, never drawn; written from the mod's callers.
package net.minecraft.network.chat;

import java.util.Objects;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.Identifier;

/**
 * Has no click event, hover event or font fields, which the game's Style also holds, so equals and
 * hashCode compare only the fields kept here.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null, null, null);
    public static final Identifier DEFAULT_FONT = Identifier.withDefaultNamespace("default");

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final Integer shadowColor;
    private final String insertion;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, Integer shadowColor, String insertion) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.shadowColor = shadowColor;
        this.insertion = insertion;
    }

    public TextColor getColor() {
        return color;
    }

    public Integer getShadowColor() {
        return shadowColor;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return underlined == Boolean.TRUE;
    }

    public boolean isStrikethrough() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean isObfuscated() {
        return obfuscated == Boolean.TRUE;
    }

    public boolean isEmpty() {
        return this == EMPTY || equals(EMPTY);
    }

    public String getInsertion() {
        return insertion;
    }

    public Style withColor(TextColor color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style withColor(ChatFormatting format) {
        return withColor(format == null ? null : TextColor.fromLegacyFormat(format));
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withShadowColor(int argb) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, argb, insertion);
    }

    /**
     * Always builds a new instance, like every with- method here; the game hands back this style
     * when the value is unchanged and the shared EMPTY when clearing a field leaves nothing set,
     * so here only equals, not ==, shows that such a style is empty.
     */
    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style withStrikethrough(Boolean strikethrough) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style withObfuscated(Boolean obfuscated) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style withInsertion(String insertion) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(format);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }

    /** This style over the given parent: unset fields come from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) {
            return parent;
        }
        if (parent == EMPTY) {
            return this;
        }
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated,
                shadowColor != null ? shadowColor : parent.shadowColor,
                insertion != null ? insertion : parent.insertion);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(shadowColor, s.shadowColor) && Objects.equals(insertion, s.insertion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, shadowColor, insertion);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
