// Stand-in for the game's NbtOps: codecs read and write NBT tags; written from the callers.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Stream;

/**
 * This stub overrides none of createByteList, createIntList or createLongList. Codecs that write
 * those get the DynamicOps defaults here, which build a ListTag of number tags. The game's NbtOps
 * builds a ByteArrayTag, IntArrayTag or LongArrayTag instead.
 */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag emptyMap() {
        return new CompoundTag();
    }

    @Override
    public Tag emptyList() {
        return new ListTag();
    }

    @Override
    public Tag createNumeric(Number value) {
        return DoubleTag.valueOf(value.doubleValue());
    }

    @Override
    public Tag createByte(byte value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createShort(short value) {
        return ShortTag.valueOf(value);
    }

    @Override
    public Tag createInt(int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createFloat(float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag createDouble(double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    @Override
    public Tag createList(Stream<Tag> input) {
        return new ListTag(new ArrayList<>(input.toList()));
    }

    @Override
    public Tag createMap(Map<Tag, Tag> map) {
        CompoundTag tag = new CompoundTag();
        // A key that is not a StringTag throws NoSuchElementException from orElseThrow here, while
        // the game's NbtOps throws UnsupportedOperationException for such a key.
        map.forEach((k, v) -> tag.put(k.asString().orElseThrow(), v));
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value())
                : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof ListTag list) {
            return DataResult.success(new ArrayList<>(list).stream());
        }
        if (input instanceof IntArrayTag ints) {
            return DataResult.success(java.util.Arrays.stream(ints.getAsArray()).mapToObj(IntTag::valueOf));
        }
        if (input instanceof LongArrayTag longs) {
            return DataResult.success(java.util.Arrays.stream(longs.getAsArray()).mapToObj(LongTag::valueOf));
        }
        if (input instanceof ByteArrayTag bytes) {
            byte[] array = bytes.getAsArray();
            return DataResult.success(java.util.stream.IntStream.range(0, array.length).mapToObj(i -> ByteTag.valueOf(array[i])));
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag compound) {
            return DataResult.success(compound.entrySet().stream()
                    .map(e -> Pair.of((Tag) StringTag.valueOf(e.getKey()), e.getValue())).toList().stream());
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public DataResult<Tag> get(Tag input, String key) {
        if (input instanceof CompoundTag compound) {
            Tag value = compound.get(key);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "No key " + key + " in " + input);
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public DataResult<Tag> mergeToList(Tag list, Tag value) {
        if (list instanceof EndTag) {
            ListTag result = new ListTag();
            result.add(value);
            return DataResult.success(result);
        }
        if (list instanceof ListTag l) {
            ListTag result = l.copy();
            result.add(value);
            return DataResult.success(result);
        }
        // Byte, int and long array tags also end here with an error, while the game's NbtOps can
        // append to those as well.
        return DataResult.error(() -> "mergeToList called with not a list: " + list);
    }

    @Override
    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && !(map instanceof EndTag)) {
            return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        }
        if (!(key instanceof StringTag k)) {
            return DataResult.error(() -> "key is not a string: " + key);
        }
        CompoundTag result = map instanceof CompoundTag c ? c.shallowCopy() : new CompoundTag();
        result.put(k.value(), value);
        return DataResult.success(result);
    }

    @Override
    public Tag remove(Tag input, String key) {
        if (input instanceof CompoundTag compound) {
            CompoundTag result = compound.shallowCopy();
            result.remove(key);
            return result;
        }
        return input;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        DynamicOps<U> target = outOps instanceof net.minecraft.resources.RegistryOps<U> r ? r.delegate() : outOps;
        if (target == this) {
            return (U) input.copy();
        }
        return switch (input) {
            case EndTag e -> outOps.empty();
            case ByteTag b -> outOps.createByte(b.value());
            case ShortTag s -> outOps.createShort(s.value());
            case IntTag i -> outOps.createInt(i.value());
            case LongTag l -> outOps.createLong(l.value());
            case FloatTag f -> outOps.createFloat(f.value());
            case DoubleTag d -> outOps.createDouble(d.value());
            case StringTag s -> outOps.createString(s.value());
            case CompoundTag c -> outOps.createMap(c.entrySet().stream()
                    .map(e -> Pair.of(outOps.createString(e.getKey()), convertTo(outOps, e.getValue()))));
            // Array tags are converted element by element through getStream and createList here,
            // while the game's NbtOps passes them to createByteList, createIntList and
            // createLongList.
            default -> getStream(input).result().map(st -> outOps.createList(st.map(t -> convertTo(outOps, t))))
                    .orElseGet(outOps::empty);
        };
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
