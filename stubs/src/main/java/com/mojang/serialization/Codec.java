// Stand-in for DataFixerUpper's Codec: decodes a value from, and encodes it into, any DynamicOps tree.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) {
            return DataResult.success(ops.createString(value));
        }
    };

    Codec<Integer> INT = numeric(Number::intValue);

    Codec<Long> LONG = numeric(Number::longValue);

    Codec<Float> FLOAT = numeric(Number::floatValue);

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean value) {
            return DataResult.success(ops.createBoolean(value));
        }
    };

    /** A number read from the tree's numeric value and narrowed by {@code narrow}. */
    private static <N extends Number> Codec<N> numeric(Function<Number, N> narrow) {
        return new Codec<>() {
            public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(narrow);
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, N value) {
                return DataResult.success(ops.createNumeric(value));
            }
        };
    }

    /** Decodes with the primary codec, else with the alternative; encodes with the primary. */
    static <A> Codec<A> withAlternative(Codec<A> primary, Codec<? extends A> alternative) {
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                DataResult<A> first = primary.parse(ops, input);
                return first.isSuccess() ? first : alternative.parse(ops, input).map(a -> a);
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return primary.encodeStart(ops, value);
            }
        };
    }

    /** A map whose keys are written as strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(fields -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    for (Map.Entry<String, T> e : fields.entrySet()) {
                        DataResult<K> key = keyCodec.parse(ops, ops.createString(e.getKey()));
                        DataResult<V> value = valueCodec.parse(ops, e.getValue());
                        // Decoding stops at the first entry whose key or value fails and returns
                        // that error with no map, unlike DataFixerUpper, whose map codec goes on
                        // through all entries and keeps the good ones as a partial result.
                        if (!key.isSuccess()) return key.map(k -> null);
                        if (!value.isSuccess()) return value.map(v -> null);
                        out.put(key.getOrThrow(), value.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                for (Map.Entry<K, V> e : value.entrySet()) {
                    DataResult<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue);
                    DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
                    if (!key.isSuccess()) return key.map(k -> null);
                    if (!v.isSuccess()) return v;
                    out.put(key.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> s));
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return self.encodeStart(ops, from.apply(value));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T element : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = self.parse(ops, element);
                        // The first element that fails ends decoding with its error and no partial
                        // list; DataFixerUpper's list codec decodes every element and offers the
                        // ones that succeeded as a partial result.
                        if (!r.isSuccess()) return r.map(List::of);
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(List.copyOf(out));
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (!r.isSuccess()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    /** A required field. */
    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(
                o -> o.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name)),
                Optional::of);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).flatXmap(
                o -> DataResult.success(o.orElse(defaultValue)),
                a -> a.equals(defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.success(Optional.empty());
                return self.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> value, DynamicOps<T> ops, Map<String, T> out) {
                if (value.isEmpty()) return DataResult.success(out);
                return self.encodeStart(ops, value.get()).map(t -> {
                    out.put(name, t);
                    return out;
                });
            }
        };
    }
}
