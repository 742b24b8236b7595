// Stand-in for Architectury's CreativeTabRegistry: the items mods list in a creative tab.
package dev.architectury.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1935;
import net.minecraft.class_5321;

public final class CreativeTabRegistry {
    private static final Map<class_5321<class_1761>, List<class_1935>> TABS = new HashMap<>();

    private CreativeTabRegistry() {}

    public static void append(class_5321<class_1761> tab, class_1935... items) {
        TABS.computeIfAbsent(tab, key -> new ArrayList<>()).addAll(List.of(items));
    }

    /** Stand-in only: the items the tab shows, as the creative inventory fills it. */
    public static List<class_1792> items(class_5321<class_1761> tab) {
        return TABS.getOrDefault(tab, List.of()).stream().map(class_1935::method_8389).toList();
    }
}
