// Stand-in for Minecraft's ComponentType: a typed data component of item stacks, with its codec.
package net.minecraft;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

public final class class_9331<T> {
    @Nullable private final Codec<T> codec;

    private class_9331(@Nullable Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    @Nullable
    public Codec<T> method_57875() {
        return codec;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_49658.method_10221(this));
    }

    /** Stand-in for ComponentType.Builder. */
    public static final class class_9332<T> {
        @Nullable private Codec<T> codec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /**
         * With no codec this still builds; Minecraft's builder throws when it has neither a codec
         * nor a packet codec.
         */
        public class_9331<T> method_57880() {
            return new class_9331<>(codec);
        }
    }
}
