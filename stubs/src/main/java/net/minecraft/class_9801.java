// Stand-in for Minecraft's BuiltBuffer: the vertices of one finished draw.
package net.minecraft;

public record class_9801(int vertexCount) {
}
