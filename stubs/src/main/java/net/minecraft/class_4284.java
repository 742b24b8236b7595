// Stand-in for Minecraft's DataFixTypes: the kind of saved data, for upgrading old saves.
package net.minecraft;

public enum class_4284 {
    field_45077
}
