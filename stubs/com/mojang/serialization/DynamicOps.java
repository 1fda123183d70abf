// Stand-in for DataFixerUpper's DynamicOps: how a codec reads and writes one format; written from the callers.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    default T emptyMap() {
        return createMap(Map.of());
    }

    default T emptyList() {
        return createList(Stream.empty());
    }

    T createNumeric(Number value);

    default T createByte(byte value) {
        return createNumeric(value);
    }

    default T createShort(short value) {
        return createNumeric(value);
    }

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    T createString(String value);

    T createList(Stream<T> input);

    T createMap(Map<T, T> map);

    /**
     * DataFixerUpper makes this stream form abstract and derives the map form from it. Here it is
     * the reverse, and a repeated key keeps its last value.
     */
    default T createMap(Stream<Pair<T, T>> map) {
        Map<T, T> result = new LinkedHashMap<>();
        map.forEach(p -> result.put(p.getFirst(), p.getSecond()));
        return createMap(result);
    }

    DataResult<Number> getNumberValue(T input);

    default Number getNumberValue(T input, Number defaultValue) {
        return getNumberValue(input).result().orElse(defaultValue);
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(number -> number.byteValue() != 0);
    }

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    default DataResult<Consumer<Consumer<T>>> getList(T input) {
        return getStream(input).map(stream -> {
            List<T> list = stream.collect(Collectors.toList());
            return consumer -> list.forEach(consumer);
        });
    }

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default DataResult<T> get(T input, String key) {
        return getMapValues(input).flatMap(entries -> {
            for (Pair<T, T> entry : (Iterable<Pair<T, T>>) entries::iterator) {
                if (getStringValue(entry.getFirst()).result().map(key::equals).orElse(false)) {
                    return DataResult.success(entry.getSecond());
                }
            }
            return DataResult.error(() -> "No key " + key + " in " + input);
        });
    }

    DataResult<T> mergeToList(T list, T value);

    DataResult<T> mergeToMap(T map, T key, T value);

    default T set(T input, String key, T value) {
        return mergeToMap(input, createString(key), value).result().orElse(input);
    }

    T remove(T input, String key);

    /**
     * DataFixerUpper declares convertTo abstract. This stub gives a default that tries string
     * (unless the value also reads as a number), then number, map and list, and gives
     * outOps.empty() otherwise.
     */
    default <U> U convertTo(DynamicOps<U> outOps, T input) {
        DataResult<String> string = getStringValue(input);
        if (string.isSuccess() && string.result().isPresent() && !isNumberLike(input)) {
            return outOps.createString(string.result().get());
        }
        DataResult<Number> number = getNumberValue(input);
        if (number.isSuccess()) {
            return outOps.createNumeric(number.result().get());
        }
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        if (map.isSuccess()) {
            return outOps.createMap(map.result().get().map(p -> Pair.of(convertTo(outOps, p.getFirst()),
                    convertTo(outOps, p.getSecond()))));
        }
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) {
            return outOps.createList(list.result().get().map(e -> convertTo(outOps, e)));
        }
        return outOps.empty();
    }

    private boolean isNumberLike(T input) {
        return getNumberValue(input).isSuccess();
    }
}
