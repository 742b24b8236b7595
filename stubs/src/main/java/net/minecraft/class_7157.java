// Stand-in for Minecraft's CommandRegistryAccess: registry access for command arguments; none are looked up here.
package net.minecraft;

public interface class_7157 {
}
