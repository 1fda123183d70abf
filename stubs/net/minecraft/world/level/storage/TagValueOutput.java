// Stand-in for the game's TagValueOutput: a ValueOutput that writes into a CompoundTag (codecs through NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import org.jetbrains.annotations.Nullable;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * This factory takes no arguments; the game's factories take a problem reporter.
     */
    public static TagValueOutput create() {
        return new TagValueOutput(new CompoundTag());
    }

    /** Writes into an existing tag. */
    public static TagValueOutput into(CompoundTag tag) {
        return new TagValueOutput(tag);
    }

    public CompoundTag buildResult() {
        return tag;
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // Encodes with plain NbtOps and silently skips a failed encode; the game uses
        // registry-aware ops and reports the failure.
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> tag.put(key, t));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        if (value != null) {
            store(key, codec, value);
        }
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        codec.codec().encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> {
            if (t instanceof CompoundTag c) {
                for (String k : c.keySet()) {
                    tag.put(k, c.get(k));
                }
            }
        });
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    @Override
    public void putByte(String key, byte value) {
        tag.putByte(key, value);
    }

    @Override
    public void putShort(String key, short value) {
        tag.putShort(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        tag.putLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        tag.putFloat(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        tag.putDouble(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public void putIntArray(String key, int[] value) {
        tag.put(key, new IntArrayTag(value));
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(child);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return new ValueOutputList() {
            @Override
            public ValueOutput addChild() {
                CompoundTag child = new CompoundTag();
                list.add(child);
                return new TagValueOutput(child);
            }

            @Override
            public void discardLast() {
                if (!list.isEmpty()) {
                    list.remove(list.size() - 1);
                }
            }

            @Override
            public boolean isEmpty() {
                return list.isEmpty();
            }
        };
    }

    @Override
    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return new TypedOutputList<>() {
            @Override
            public void add(T value) {
                codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(list::add);
            }

            @Override
            public boolean isEmpty() {
                return list.isEmpty();
            }
        };
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }

    @Override
    public boolean isEmpty() {
        return tag.isEmpty();
    }
}
