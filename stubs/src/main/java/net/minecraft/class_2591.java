// Stand-in for Minecraft's BlockEntityType: the type a block entity is made as.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    private class_2591() {}

    /** Stand-in for BlockEntityType.BlockEntityFactory. */
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    /** Stand-in for BlockEntityType.Builder; the block makes its block entity itself here. */
    public static final class class_2592<T extends class_2586> {
        private class_2592() {}

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>();
        }

        /** The data fixer type is unused here. */
        public class_2591<T> method_11034(Object dataFixerType) {
            return new class_2591<>();
        }
    }
}
