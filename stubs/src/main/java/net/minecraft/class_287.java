// Stand-in for Minecraft's BufferBuilder: counts the vertices it is given; nothing is drawn.
package net.minecraft;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class class_287 {
    private int vertices;

    public class_287 method_22918(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    public class_287 method_22913(float u, float v) {
        return this;
    }

    public class_287 method_22915(float r, float g, float b, float a) {
        return this;
    }

    /** The finished buffer, or null when nothing was written. */
    @Nullable
    public class_9801 method_60794() {
        return vertices == 0 ? null : new class_9801(vertices);
    }

    public class_9801 method_60800() {
        class_9801 built = method_60794();
        if (built == null) throw new IllegalStateException("BufferBuilder was empty");
        return built;
    }
}
