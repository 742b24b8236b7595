// Stand-in for Minecraft's VertexFormat and its DrawMode.
package net.minecraft;

public final class class_293 {
    class_293() {}

    public enum class_5596 {
        field_27382
    }
}
