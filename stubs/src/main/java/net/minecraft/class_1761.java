// Stand-in for Minecraft's ItemGroup: a creative inventory tab, named here only by its key.
package net.minecraft;

public abstract class class_1761 {
}
