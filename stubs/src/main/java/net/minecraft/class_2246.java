// Stand-in for Minecraft's Blocks: only air, the state a broken block leaves.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637()) {
        @Override
        protected MapCodec<? extends class_2248> method_53969() {
            return null;
        }
    };

    private class_2246() {}
}
