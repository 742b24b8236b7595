// Stand-in for Minecraft's AbstractBlock: what a block does when used, how it is drawn; its Settings.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {
    }

    protected abstract MapCodec<? extends class_2248> method_53969();

    /** A codec for a block that is made from its settings alone. */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
        return new MapCodec<>() {
            public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> input) {
                return DataResult.success(factory.apply(class_2251.method_9637()));
            }

            public <T> DataResult<Map<String, T>> encode(B value, DynamicOps<T> ops, Map<String, T> out) {
                return DataResult.success(out);
            }
        };
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** Called on a server world when the block's state at pos is replaced, before its block entity goes. */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    /** How the block is drawn; a block with a block entity overrides this to be drawn from its model. */
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** Stand-in for AbstractBlock.Settings. */
    public static class class_2251 {
        public static class_2251 method_9637() {
            return new class_2251();
        }
    }
}
