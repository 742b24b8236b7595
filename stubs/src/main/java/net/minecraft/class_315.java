// Stand-in for Minecraft's GameOptions: the view distance in chunks.
package net.minecraft;

public class class_315 {
    public int method_38521() {
        return 12;
    }
}
