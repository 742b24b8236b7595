// Stand-in for Minecraft's RegistryWrapper; its WrapperLookup is the registry access a world hands on.
package net.minecraft;

public interface class_7225 {
    interface class_7874 {
    }
}
