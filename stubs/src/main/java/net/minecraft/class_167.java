// Stand-in for Minecraft's AdvancementProgress: which criteria of one advancement a player has.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_167 {
    private final Map<String, Boolean> obtained = new LinkedHashMap<>();

    class_167(List<String> criteria) {
        criteria.forEach(c -> obtained.put(c, false));
    }

    /**
     * Every criterion is required here, while the game lets one criterion per requirement group
     * suffice.
     */
    public boolean method_740() {
        return !obtained.isEmpty() && !obtained.containsValue(false);
    }

    public boolean method_743(String criterion) {
        return obtained.containsKey(criterion) && !obtained.put(criterion, true);
    }

    public Iterable<String> method_731() {
        return obtained.entrySet().stream().filter(e -> !e.getValue()).map(Map.Entry::getKey).toList();
    }
}
