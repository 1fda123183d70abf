// Stand-in for the game's SignText: the four lines, colour and glow of one side of a sign; written from the mod's callers.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

public final class SignText {
    public static final int LINES = 4;
    public static final SignText EMPTY = new SignText();

    /**
     * The game's shape: {"messages": [4 lines], "color": "black", "has_glowing_text": false}. Lines are kept as their
     * plain text.
     */
    public static final Codec<SignText> DIRECT_CODEC = Codec.simple(new Codec.Simple<>() {
        @Override
        public <T> DataResult<T> write(DynamicOps<T> ops, SignText text) {
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("messages"), ops.createList(
                    Arrays.stream(text.messages).map(c -> ops.createString(c.getString()))));
            map.put(ops.createString("color"), ops.createString(text.color.getSerializedName()));
            map.put(ops.createString("has_glowing_text"), ops.createBoolean(text.hasGlowingText));
            return DataResult.success(ops.createMap(map));
        }

        @Override
        public <T> DataResult<SignText> read(DynamicOps<T> ops, T input) {
            // No filtered_messages list is read here or written by write above, unlike the game's
            // codec.
            Optional<T> lines = ops.get(input, "messages").result();
            if (lines.isEmpty()) return DataResult.error(() -> "No messages in sign text: " + input);
            List<T> list = ops.getStream(lines.get()).result().map(st -> st.toList()).orElse(List.of());
            if (list.size() != LINES) return DataResult.error(() -> "A sign side needs " + LINES + " lines");
            Component[] messages = new Component[LINES];
            for (int i = 0; i < LINES; i++) {
                messages[i] = Component.literal(ops.getStringValue(list.get(i)).result().orElse(""));
            }
            String colorName = ops.get(input, "color").flatMap(ops::getStringValue).result().orElse("black");
            DyeColor color = DyeColor.BLACK;
            for (DyeColor c : DyeColor.values()) {
                if (c.getSerializedName().equals(colorName)) color = c;
            }
            boolean glowing = ops.get(input, "has_glowing_text").flatMap(ops::getBooleanValue).result().orElse(false);
            return DataResult.success(new SignText(messages, color, glowing));
        }
    });
    public static final Codec<SignText> CODEC = DIRECT_CODEC;

    private final Component[] messages;
    private final DyeColor color;
    private final boolean hasGlowingText;

    public SignText() {
        this(emptyMessages(), DyeColor.BLACK, false);
    }

    public SignText(Component[] messages, DyeColor color, boolean hasGlowingText) {
        if (messages.length != LINES) throw new IllegalArgumentException("A sign has " + LINES + " lines");
        this.messages = messages.clone();
        this.color = color;
        this.hasGlowingText = hasGlowingText;
    }

    private static Component[] emptyMessages() {
        Component[] lines = new Component[LINES];
        Arrays.fill(lines, Component.empty());
        return lines;
    }

    /**
     * The filtered flag is ignored: the game keeps a second, filtered copy of the lines and
     * returns it when the flag is set, while this stub has one set.
     */
    public Component getMessage(int line, boolean filtered) {
        return messages[line];
    }

    /**
     * The filtered flag is ignored here too, as in getMessage.
     */
    public Component[] getMessages(boolean filtered) {
        return messages.clone();
    }

    public SignText setMessage(int line, Component message) {
        Component[] lines = messages.clone();
        lines[line] = message;
        return new SignText(lines, color, hasGlowingText);
    }

    public DyeColor getColor() {
        return color;
    }

    public SignText setColor(DyeColor color) {
        return new SignText(messages, color, hasGlowingText);
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    public SignText setHasGlowingText(boolean glowing) {
        return new SignText(messages, color, glowing);
    }

    /**
     * The game's version takes a player and checks the filtered or plain lines by that player's
     * setting; this one checks the single set.
     */
    public boolean hasMessage() {
        for (Component c : messages) {
            if (!c.getString().isEmpty()) return true;
        }
        return false;
    }

    public Mutable asMutable() {
        return new Mutable(messages.clone(), color, hasGlowingText);
    }

    /** A sign side being written line by line. */
    public static final class Mutable {
        private final Component[] messages;
        private DyeColor color;
        private boolean hasGlowingText;

        private Mutable(Component[] messages, DyeColor color, boolean hasGlowingText) {
            this.messages = messages;
            this.color = color;
            this.hasGlowingText = hasGlowingText;
        }

        public Mutable setLine(int line, Component message) {
            messages[line] = message;
            return this;
        }

        public Mutable setColor(DyeColor color) {
            this.color = color;
            return this;
        }

        public Mutable setHasGlowingText(boolean glowing) {
            this.hasGlowingText = glowing;
            return this;
        }

        public SignText asImmutable() {
            return new SignText(messages, color, hasGlowingText);
        }
    }
}
