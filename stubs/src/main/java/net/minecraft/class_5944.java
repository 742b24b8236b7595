// Stand-in for Minecraft's ShaderProgram: a GPU program; none exists here.
package net.minecraft;

public final class class_5944 {
    class_5944() {}
}
