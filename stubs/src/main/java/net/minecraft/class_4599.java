// Stand-in for Minecraft's BufferBuilderStorage.
package net.minecraft;

/**
 * Holds one shared batch, which draws nothing.
 */
public class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() {
        return entityVertexConsumers;
    }
}
