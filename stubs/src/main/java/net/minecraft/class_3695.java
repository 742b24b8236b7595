// Stand-in for Minecraft's Profiler: records nothing here.
package net.minecraft;

public interface class_3695 {
}
