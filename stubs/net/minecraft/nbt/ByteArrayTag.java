// Stand-in for the game's ByteArrayTag: plain; written from the mod's callers.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Optional;

public final class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    /**
     * Accepts any numbers and narrows each with byteValue (300 becomes 44), whereas the game's
     * constructor takes only a list of Byte.
     */
    public ByteArrayTag(java.util.List<? extends Number> values) {
        this.data = new byte[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).byteValue();
        }
    }

    public byte[] getAsArray() {
        return data;
    }

    public int size() {
        return data.length;
    }

    public ByteTag get(int index) {
        return ByteTag.valueOf(data[index]);
    }

    public boolean isEmpty() {
        return data.length == 0;
    }

    @Override
    public byte getId() {
        return TAG_BYTE_ARRAY;
    }

    @Override
    public ByteArrayTag copy() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public Optional<byte[]> asByteArray() {
        return Optional.of(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayTag t && Arrays.equals(data, t.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            builder.append(i == 0 ? "" : ",").append(get(i));
        }
        return builder.append(']').toString();
    }
}
