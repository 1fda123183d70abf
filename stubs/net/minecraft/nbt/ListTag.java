// Stand-in for the game's ListTag: a list of tags with Optional getters; written from the mod's callers.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Keeps only the in-memory side of the game's class: there is no binary write, size accounting or
 * visitor support.
 */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() {
        this(new ArrayList<>());
    }

    public ListTag(List<Tag> list) {
        this.list = list;
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) {
            copy.add(tag.copy());
        }
        return new ListTag(copy);
    }

    @Override
    public Optional<ListTag> asList() {
        return Optional.of(this);
    }

    public byte identifyRawElementType() {
        if (list.isEmpty()) {
            return TAG_END;
        }
        byte type = list.get(0).getId();
        for (Tag tag : list) {
            if (tag.getId() != type) {
                return TAG_COMPOUND;
            }
        }
        return type;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public void clear() {
        list.clear();
    }

    public boolean setTag(int index, Tag tag) {
        list.set(index, tag);
        return true;
    }

    public boolean addTag(int index, Tag tag) {
        list.add(index, tag);
        return true;
    }

    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return getCompound(index).orElseGet(CompoundTag::new);
    }

    public Optional<ListTag> getList(int index) {
        return index >= 0 && index < size() && get(index) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public ListTag getListOrEmpty(int index) {
        return getList(index).orElseGet(ListTag::new);
    }

    private Optional<Tag> at(int index) {
        return index >= 0 && index < size() ? Optional.of(get(index)) : Optional.empty();
    }

    public Optional<String> getString(int index) {
        return at(index).flatMap(Tag::asString);
    }

    public String getStringOr(int index, String defaultValue) {
        return getString(index).orElse(defaultValue);
    }

    public Optional<Short> getShort(int index) {
        return at(index).flatMap(Tag::asShort);
    }

    public short getShortOr(int index, short defaultValue) {
        return getShort(index).orElse(defaultValue);
    }

    public Optional<Integer> getInt(int index) {
        return at(index).flatMap(Tag::asInt);
    }

    public int getIntOr(int index, int defaultValue) {
        return getInt(index).orElse(defaultValue);
    }

    public Optional<Long> getLong(int index) {
        return at(index).flatMap(Tag::asLong);
    }

    public long getLongOr(int index, long defaultValue) {
        return getLong(index).orElse(defaultValue);
    }

    public Optional<Float> getFloat(int index) {
        return at(index).flatMap(Tag::asFloat);
    }

    public float getFloatOr(int index, float defaultValue) {
        return getFloat(index).orElse(defaultValue);
    }

    public Optional<Double> getDouble(int index) {
        return at(index).flatMap(Tag::asDouble);
    }

    public double getDoubleOr(int index, double defaultValue) {
        return getDouble(index).orElse(defaultValue);
    }

    public Optional<int[]> getIntArray(int index) {
        return at(index).flatMap(Tag::asIntArray);
    }

    public Optional<long[]> getLongArray(int index) {
        return at(index).flatMap(Tag::asLongArray);
    }

    public Stream<CompoundTag> compoundStream() {
        return list.stream().flatMap(tag -> tag.asCompound().stream());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && list.equals(l.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            builder.append(i == 0 ? "" : ",").append(list.get(i));
        }
        return builder.append(']').toString();
    }
}
