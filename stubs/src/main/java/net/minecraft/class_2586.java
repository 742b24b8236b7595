// Stand-in for Minecraft's BlockEntity: per-block data at a position of a world.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;
    @Nullable protected class_1937 field_11863;
    private boolean removed;

    protected class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        // The state argument is dropped; Minecraft's block entity keeps it as its cached state.
        this.type = type;
        this.field_11867 = pos;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    @Nullable
    public class_1937 method_10997() {
        return field_11863;
    }

    public void method_31662(class_1937 world) {
        this.field_11863 = world;
    }

    /** Marks the chunk for saving; no chunk is saved here. */
    public void method_5431() {
    }

    public void method_11012() {
        removed = true;
    }

    public boolean method_11015() {
        return removed;
    }

    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
    }

    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
    }
}
