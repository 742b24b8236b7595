// Stand-in for Minecraft's GameRenderer: the render camera and the shader programs.
package net.minecraft;

public class class_757 {
    private static final class_5944 POSITION_TEX_COLOR = new class_5944();
    private final class_4184 camera = new class_4184();

    public class_4184 method_19418() {
        return camera;
    }

    public static class_5944 method_34543() {
        return POSITION_TEX_COLOR;
    }
}
