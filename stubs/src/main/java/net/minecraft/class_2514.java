// Stand-in for Minecraft's AbstractNbtNumber: one number of an NBT tree (int, float, byte, ...).
package net.minecraft;

public record class_2514(Number value) implements class_2520 {
    public int method_10701() {
        return value.intValue();
    }

    public float method_10700() {
        return value.floatValue();
    }
}
