// Stand-in for Minecraft's NbtElement: a node of an NBT tree.
package net.minecraft;

public interface class_2520 {
}
