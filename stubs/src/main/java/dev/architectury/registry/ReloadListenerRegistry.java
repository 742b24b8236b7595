// Stand-in for Architectury's ReloadListenerRegistry: the reload listeners of each resource type, in order.
package dev.architectury.registry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;

public final class ReloadListenerRegistry {
    private static final Map<class_3264, List<class_3302>> LISTENERS = new EnumMap<>(class_3264.class);

    private ReloadListenerRegistry() {}

    public static void register(class_3264 type, class_3302 listener, class_2960 id) {
        LISTENERS.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    /** Stand-in only: runs every listener of the type, in order, as a reload does. */
    public static void reload(class_3264 type, class_3300 manager) {
        LISTENERS.getOrDefault(type, List.of()).forEach(listener -> listener.method_25931(manager));
    }
}
