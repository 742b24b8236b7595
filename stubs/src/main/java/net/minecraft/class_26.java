// Stand-in for Minecraft's PersistentStateManager: a world's saved data, by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_2487> saved;
    private final Map<String, class_18> loaded = new HashMap<>();
    private final class_7225.class_7874 registries;

    /** Saved data that {@link #method_125} writes into and later managers load from. */
    public class_26(Map<String, class_2487> saved, class_7225.class_7874 registries) {
        this.saved = saved;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        return (T) loaded.computeIfAbsent(id, key -> saved.containsKey(key)
                ? type.deserializer().apply(saved.get(key), registries) : type.constructor().get());
    }

    /** Saves the states that changed. */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (state.method_79()) saved.put(id, state.method_75(new class_2487(), registries));
        });
    }
}
