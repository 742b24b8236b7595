// Stand-in for Minecraft's ResourceReloader: runs on each resource or data reload.
package net.minecraft;

public interface class_3302 {
    void method_25931(class_3300 manager);
}
