// Stand-in for the game's DataComponentType: the key of one kind of data component, with a plain
// NBT form for the kinds that are saved; written from the mod's callers.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;
import org.jetbrains.annotations.Nullable;

public final class DataComponentType<T> {
    private final String name;
    private final @Nullable Function<T, Tag> writer;
    private final @Nullable Function<Tag, T> reader;

    DataComponentType(String name, @Nullable Function<T, Tag> writer, @Nullable Function<Tag, T> reader) {
        this.name = name;
        this.writer = writer;
        this.reader = reader;
    }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    /** Whether stacks keep this component when saved. */
    public boolean isTransient() { return writer == null; }

    /** The saved form of a value, or null when this kind is not saved. */
    public @Nullable Tag write(Object value) {
        if (writer == null) return null;
        @SuppressWarnings("unchecked") T typed = (T) value;
        return writer.apply(typed);
    }

    /** Reads a saved value back, or null when it can't be read. */
    public @Nullable T read(Tag tag) {
        if (reader == null) return null;
        try {
            return reader.apply(tag);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String name() { return name; }

    @Override public String toString() { return "minecraft:" + name; }

    public static final class Builder<T> {
        private String name = "unnamed";
        private @Nullable Function<T, Tag> writer;
        private @Nullable Function<Tag, T> reader;

        public Builder<T> name(String name) { this.name = name; return this; }

        /** Saved through a plain NBT writer and reader. */
        public Builder<T> persistent(Function<T, Tag> writer, Function<Tag, T> reader) {
            this.writer = writer;
            this.reader = reader;
            return this;
        }

        public DataComponentType<T> build() { return new DataComponentType<>(name, writer, reader); }
    }
}
