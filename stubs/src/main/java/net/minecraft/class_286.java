// Stand-in for Minecraft's BufferRenderer: draws nothing, counts what it was asked to draw.
package net.minecraft;

public final class class_286 {
    private static int drawnVertices;

    private class_286() {}

    public static void method_43433(class_9801 buffer) {
        drawnVertices += buffer.vertexCount();
    }

    /** Stand-in only: vertices handed over for drawing so far. */
    public static int drawnVertices() {
        return drawnVertices;
    }
}
