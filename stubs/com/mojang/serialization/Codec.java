// Stand-in for DataFixerUpper's Codec: encode and decode through DynamicOps; the parts the callers use.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return encoder.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return decoder.decode(ops, input);
            }
        };
    }

    /** A codec from plain functions over one format-neutral step: ops-level encode and decode. */
    interface Simple<A> {
        <T> DataResult<T> write(DynamicOps<T> ops, A value);

        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    static <A> Codec<A> simple(Simple<A> simple) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // The prefix is ignored here, so the written value stands alone. DataFixerUpper's
                // primitive codecs merge the value into the prefix through the ops, and that merge
                // fails unless the prefix is empty.
                return simple.write(ops, input);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return simple.read(ops, input).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }

    Codec<Boolean> BOOL = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }

        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    });
    Codec<Byte> BYTE = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Byte value) {
            return DataResult.success(ops.createByte(value));
        }

        public <T> DataResult<Byte> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::byteValue);
        }
    });
    Codec<Short> SHORT = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Short value) {
            return DataResult.success(ops.createShort(value));
        }

        public <T> DataResult<Short> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::shortValue);
        }
    });
    Codec<Integer> INT = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Integer value) {
            return DataResult.success(ops.createInt(value));
        }

        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    });
    Codec<Long> LONG = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Long value) {
            return DataResult.success(ops.createLong(value));
        }

        public <T> DataResult<Long> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::longValue);
        }
    });
    Codec<Float> FLOAT = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Float value) {
            return DataResult.success(ops.createFloat(value));
        }

        public <T> DataResult<Float> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }
    });
    Codec<Double> DOUBLE = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, Double value) {
            return DataResult.success(ops.createDouble(value));
        }

        public <T> DataResult<Double> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }
    });
    Codec<String> STRING = simple(new Simple<>() {
        public <T> DataResult<T> write(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }

        public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    });

    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return MapCodec.unit(value).codec();
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(v -> v >= min && v <= max ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static <E> Codec<List<E>> list(Codec<E> element) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (E e : input) {
                    DataResult<T> r = element.encodeStart(ops, e);
                    if (r.isError()) {
                        return DataResult.error(() -> r.error().get().message());
                    }
                    out.add(r.getOrThrow());
                }
                // The prefix argument is not used: the encoded elements always form a new list,
                // whereas DataFixerUpper builds the list onto the given prefix.
                return DataResult.success(ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<E> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<E> r = element.parse(ops, t);
                        // This stub stops at the first element that fails and returns an error
                        // with no partial value. DataFixerUpper's list codec reads every element,
                        // returns the ones that decoded as a partial result, and gives a list that
                        // cannot be modified.
                        if (r.isError()) {
                            return DataResult.error(() -> r.error().get().message());
                        }
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
                Map<T, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> entry : input.entrySet()) {
                    DataResult<T> k = keyCodec.encodeStart(ops, entry.getKey());
                    DataResult<T> v = elementCodec.encodeStart(ops, entry.getValue());
                    // A failure gives a fixed message without the key or value codec's own error,
                    // and the prefix is never used. DataFixerUpper passes those messages on and
                    // builds the map onto the prefix.
                    if (k.isError() || v.isError()) {
                        return DataResult.error(() -> "Cannot encode map entry " + entry);
                    }
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }

            @Override
            public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Pair<T, T> entry : (Iterable<Pair<T, T>>) entries::iterator) {
                        DataResult<K> k = keyCodec.parse(ops, entry.getFirst());
                        DataResult<V> v = elementCodec.parse(ops, entry.getSecond());
                        // This stub returns no partial map on a failed entry, while DataFixerUpper
                        // keeps the entries that decoded as a partial result and joins the entry
                        // errors into its message.
                        if (k.isError() || v.isError()) {
                            return DataResult.error(() -> "Cannot decode map entry " + entry);
                        }
                        out.put(k.getOrThrow(), v.getOrThrow());
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }
        };
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(p -> Pair.of(to.apply(p.getFirst()), p.getSecond()));
            }
        };
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), from);
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
            Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst()))
                        .map(s -> Pair.of(s, p.getSecond())));
            }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optionalField(name, this);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this).xmap(o -> o.orElse(defaultValue),
                a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<A> orElse(A value) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<A, T>> r = self.decode(ops, input);
                return r.isSuccess() ? r : DataResult.success(Pair.of(value, input));
            }
        };
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> supplier) {
        return new Codec<>() {
            private Codec<A> codec;

            private Codec<A> get() {
                if (codec == null) {
                    codec = supplier.get();
                }
                return codec;
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return get().encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get().decode(ops, input);
            }
        };
    }
}
