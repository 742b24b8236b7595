// Stand-in for Minecraft's AbstractTexture.
package net.minecraft;

public abstract class class_1044 {
    public void method_4527(boolean blur, boolean mipmap) {
    }
}
