// Stand-in for the game's ComponentSerialization: components through a buffer (contents, args, style, siblings).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    /**
     * Writes components in a compact layout of its own: a kind tag, the text or the key with its
     * fallback and arguments, the color and five format flags, then the siblings. The game's codec
     * goes through the component's NBT form and keeps every style field.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);
    /**
     * Here this is the very same codec as STREAM_CODEC; the game's trusted variant decodes without
     * the usual NBT size limit.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = STREAM_CODEC;

    private static final int LITERAL = 0;
    private static final int TRANSLATABLE = 1;
    private static final int ARG_COMPONENT = 0;
    private static final int ARG_STRING = 1;
    private static final int ARG_INT = 2;
    private static final int ARG_LONG = 3;
    private static final int ARG_DOUBLE = 4;
    private static final int ARG_BOOLEAN = 5;

    private ComponentSerialization() {
    }

    private static void write(RegistryFriendlyByteBuf buf, Component component) {
        ComponentContents contents = component.getContents();
        if (contents instanceof TranslatableContents t) {
            buf.writeVarInt(TRANSLATABLE);
            buf.writeUtf(t.getKey());
            buf.writeNullable(t.getFallback(), (b, s) -> b.writeUtf(s));
            buf.writeVarInt(t.getArgs().length);
            for (Object arg : t.getArgs()) {
                writeArg(buf, arg);
            }
        } else {
            StringBuilder text = new StringBuilder();
            contents.appendText(text);
            buf.writeVarInt(LITERAL);
            buf.writeUtf(text.toString(), Integer.MAX_VALUE / 4);
        }
        writeStyle(buf, component.getStyle());
        buf.writeVarInt(component.getSiblings().size());
        for (Component sibling : component.getSiblings()) {
            write(buf, sibling);
        }
    }

    private static void writeArg(RegistryFriendlyByteBuf buf, Object arg) {
        if (arg instanceof Component c) {
            buf.writeVarInt(ARG_COMPONENT);
            write(buf, c);
        } else if (arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
            buf.writeVarInt(ARG_INT);
            buf.writeInt(((Number) arg).intValue());
        } else if (arg instanceof Long l) {
            buf.writeVarInt(ARG_LONG);
            buf.writeLong(l);
        } else if (arg instanceof Double || arg instanceof Float) {
            buf.writeVarInt(ARG_DOUBLE);
            buf.writeDouble(((Number) arg).doubleValue());
        } else if (arg instanceof Boolean bool) {
            buf.writeVarInt(ARG_BOOLEAN);
            buf.writeBoolean(bool);
        } else {
            buf.writeVarInt(ARG_STRING);
            buf.writeUtf(String.valueOf(arg), Integer.MAX_VALUE / 4);
        }
    }

    private static Object readArg(RegistryFriendlyByteBuf buf) {
        return switch (buf.readVarInt()) {
            case ARG_COMPONENT -> read(buf);
            case ARG_INT -> buf.readInt();
            case ARG_LONG -> buf.readLong();
            case ARG_DOUBLE -> buf.readDouble();
            case ARG_BOOLEAN -> buf.readBoolean();
            default -> buf.readUtf(Integer.MAX_VALUE / 4);
        };
    }

    private static Component read(RegistryFriendlyByteBuf buf) {
        MutableComponent result;
        if (buf.readVarInt() == TRANSLATABLE) {
            String key = buf.readUtf();
            String fallback = buf.readNullable(b -> b.readUtf());
            Object[] args = new Object[buf.readVarInt()];
            for (int i = 0; i < args.length; i++) {
                args[i] = readArg(buf);
            }
            result = MutableComponent.create(new TranslatableContents(key, fallback, args));
        } else {
            result = Component.literal(buf.readUtf(Integer.MAX_VALUE / 4));
        }
        result.setStyle(readStyle(buf));
        int siblings = buf.readVarInt();
        for (int i = 0; i < siblings; i++) {
            result.append(read(buf));
        }
        return result;
    }

    private static void writeFlag(RegistryFriendlyByteBuf buf, boolean set, boolean value) {
        buf.writeByte(set ? (value ? 2 : 1) : 0);
    }

    /**
     * Only the color and the five format flags are written, so shadow color and insertion are
     * dropped and come back unset after a round trip.
     */
    private static void writeStyle(RegistryFriendlyByteBuf buf, Style style) {
        buf.writeNullable(style.getColor(), (b, c) -> b.writeInt(c.getValue()));
        writeFlag(buf, !style.equals(style.withBold(null)), style.isBold());
        writeFlag(buf, !style.equals(style.withItalic(null)), style.isItalic());
        writeFlag(buf, !style.equals(style.withUnderlined(null)), style.isUnderlined());
        writeFlag(buf, !style.equals(style.withStrikethrough(null)), style.isStrikethrough());
        writeFlag(buf, !style.equals(style.withObfuscated(null)), style.isObfuscated());
    }

    private static Boolean readFlag(RegistryFriendlyByteBuf buf) {
        byte b = buf.readByte();
        return b == 0 ? null : b == 2;
    }

    private static Style readStyle(RegistryFriendlyByteBuf buf) {
        Integer color = buf.readNullable(b -> b.readInt());
        Style style = Style.EMPTY;
        if (color != null) {
            ChatFormatting named = null;
            for (ChatFormatting f : ChatFormatting.values()) {
                if (f.isColor() && f.getColor() != null && f.getColor() == color) {
                    named = f;
                }
            }
            style = named != null ? style.withColor(named) : style.withColor(color);
        }
        return style.withBold(readFlag(buf)).withItalic(readFlag(buf)).withUnderlined(readFlag(buf))
                .withStrikethrough(readFlag(buf)).withObfuscated(readFlag(buf));
    }
}
