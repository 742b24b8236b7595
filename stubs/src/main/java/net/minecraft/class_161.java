// Stand-in for Minecraft's Advancement: here only the names of its criteria.
package net.minecraft;

import java.util.List;

public record class_161(List<String> criteria) {
}
