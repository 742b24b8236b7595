// Stand-in for Minecraft's SynchronousResourceReloader: a reload listener that works in one step.
package net.minecraft;

public interface class_4013 extends class_3302 {
    void method_14491(class_3300 manager);

    @Override
    default void method_25931(class_3300 manager) {
        method_14491(manager);
    }
}
