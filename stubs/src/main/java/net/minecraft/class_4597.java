// Stand-in for Minecraft's VertexConsumerProvider and its Immediate batch: nothing is drawn.
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
        public void method_22993() {
        }
    }
}
