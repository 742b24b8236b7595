// Stand-in for Minecraft's MathHelper.
package net.minecraft;

/**
 * Sine and cosine come straight from Math, exactly, not from the game's lookup table.
 */
public final class class_3532 {
    private class_3532() {}

    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
