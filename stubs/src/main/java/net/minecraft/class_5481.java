// Stand-in for Minecraft's OrderedText: one laid-out line of text.
package net.minecraft;

public record class_5481(String text) {
}
