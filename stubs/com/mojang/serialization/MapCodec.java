// Stand-in for DataFixerUpper's MapCodec: a codec over the fields of one map; the parts the callers use.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * DataFixerUpper's MapCodec decodes from a MapLike and encodes into a RecordBuilder. This stub
 * works on the whole map value of type T and on a prefix value instead.
 */
public abstract class MapCodec<A> {
    /** Reads this codec's fields from a map value. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

    /** Adds this codec's fields to a map value (prefix: a map or ops.empty()). */
    public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    public static <A> MapCodec<A> unit(A value) {
        return unit(() -> value);
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                return DataResult.success(value.get());
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return DataResult.success(prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix);
            }

            @Override
            public String toString() {
                return "UnitMapCodec[" + value.get() + "]";
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
                return ops.get(map, name).flatMap(value -> codec.parse(ops, value))
                        .mapError(e -> name + ": " + e);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                T base = prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix;
                return codec.encodeStart(ops, input).flatMap(value -> ops.mergeToMap(base, ops.createString(name), value));
            }
        };
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T map) {
                DataResult<T> value = ops.get(map, name);
                if (value.isError()) {
                    return DataResult.success(Optional.empty());
                }
                return codec.parse(ops, value.getOrThrow()).map(Optional::of);
            }

            @Override
            public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T prefix) {
                T base = prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix;
                if (input.isEmpty()) {
                    return DataResult.success(base);
                }
                return codec.encodeStart(ops, input.get())
                        .flatMap(value -> ops.mergeToMap(base, ops.createString(name), value));
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, T map) {
                return self.decode(ops, map).map(to);
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(a -> Pair.of(a, input));
            }
        };
    }
}
