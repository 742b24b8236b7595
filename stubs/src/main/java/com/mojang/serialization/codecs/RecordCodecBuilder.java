// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec for a record built from named field codecs.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Built<O>> builder) {
        Built<O> built = builder.apply(new Instance<>());
        return new Codec<>() {
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                return ops.getMapValues(input).flatMap(map -> {
                    Object[] values = new Object[built.fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> r = built.fields.get(i).codec.decode(ops, map);
                        // Stops at the first failing field, in the order given to group, and
                        // returns only its error; DataFixerUpper reads every field and joins all
                        // their errors into one message.
                        if (!r.isSuccess()) return r.map(v -> null);
                        values[i] = r.getOrThrow();
                    }
                    return DataResult.success(built.constructor.apply(values));
                });
            }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
                Map<String, T> out = new LinkedHashMap<>();
                for (RecordCodecBuilder<O, ?> field : built.fields) {
                    DataResult<?> r = field.encodeInto(value, ops, out);
                    if (!r.isSuccess()) return r.map(v -> null);
                }
                return DataResult.success(ops.createMap(out));
            }
        };
    }

    private <T> DataResult<Map<String, T>> encodeInto(O value, DynamicOps<T> ops, Map<String, T> out) {
        return codec.encode(getter.apply(value), ops, out);
    }

    /** The fields of a record and how its constructor takes their values. */
    public static final class Built<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final Function<Object[], O> constructor;

        private Built(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
            this.fields = fields;
            this.constructor = constructor;
        }
    }

    /**
     * Only groups of 2 to 7 and of 11 fields exist here; DataFixerUpper's Instance also has group
     * for one field and for every count up to 16.
     */
    public static final class Instance<O> {
        public <A,B> P2<O, A,B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A,B,C> P3<O, A,B,C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A,B,C,D> P4<O, A,B,C,D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A,B,C,D,E> P5<O, A,B,C,D,E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }

        public <A,B,C,D,E,F> P6<O, A,B,C,D,E,F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new P6<>(List.of(a, b, c, d, e, f));
        }

        public <A,B,C,D,E,F,G> P7<O, A,B,C,D,E,F,G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) {
            return new P7<>(List.of(a, b, c, d, e, f, g));
        }

        public <A,B,C,D,E,F,G,H,I,J,K> P11<O, A,B,C,D,E,F,G,H,I,J,K> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i, RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k) {
            return new P11<>(List.of(a, b, c, d, e, f, g, h, i, j, k));
        }
    }

    public record P2<O, A,B>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, BiFunction<A,B, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1]));
        }
    }

    public record P3<O, A,B,C>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function3<A,B,C, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public record P4<O, A,B,C,D>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function4<A,B,C,D, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    public record P5<O, A,B,C,D,E>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function5<A,B,C,D,E, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    public record P6<O, A,B,C,D,E,F>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function6<A,B,C,D,E,F, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]));
        }
    }

    public record P7<O, A,B,C,D,E,F,G>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function7<A,B,C,D,E,F,G, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }
    }

    public record P11<O, A,B,C,D,E,F,G,H,I,J,K>(List<RecordCodecBuilder<O, ?>> fields) {
        public Built<O> apply(Instance<O> instance, Function11<A,B,C,D,E,F,G,H,I,J,K, O> function) {
            return new Built<>(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8], (J) v[9], (K) v[10]));
        }
    }

    /**
     * These function types live in this class here; DataFixerUpper's are Function3 and up in
     * com.mojang.datafixers.util.
     */
    public interface Function3<A,B,C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A,B,C,D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function5<A,B,C,D,E, R> {
        R apply(A a, B b, C c, D d, E e);
    }

    public interface Function6<A,B,C,D,E,F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }

    public interface Function7<A,B,C,D,E,F,G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    public interface Function11<A,B,C,D,E,F,G,H,I,J,K, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k);
    }
}
