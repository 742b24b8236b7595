// Stand-in for Minecraft's PlayerAdvancementTracker: one player's progress on each advancement.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new class_167(advancement.value().criteria()));
    }

    public boolean method_12878(class_8779 advancement, String criterion) {
        // No rewards or announcements follow, unlike Minecraft's tracker.
        return method_12882(advancement).method_743(criterion);
    }
}
