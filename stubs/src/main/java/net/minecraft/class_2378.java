// Stand-in for Minecraft's Registry: ids mapped to entries, both ways.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_2378<T> {
    private final class_5321<class_2378<T>> key;
    @Nullable private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    /** A registry; with a default id, unknown ids give that entry (as a defaulted registry does). */
    public class_2378(class_5321<class_2378<T>> key, @Nullable class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        // Only ids are checked for duplicates; Minecraft's registry also rejects an entry
        // registered twice, while here its reverse id is overwritten.
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    @Nullable
    public class_2960 method_10221(T entry) {
        class_2960 id = ids.get(entry);
        return id != null ? id : defaultId;
    }

    @Nullable
    public T method_10223(@Nullable class_2960 id) {
        T entry = byId.get(id);
        return entry != null || defaultId == null ? entry : byId.get(defaultId);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Codec<T> method_39673() {
        return class_2960.field_25139.comapFlatMap(
                id -> byId.containsKey(id) ? DataResult.success(byId.get(id)) : DataResult.error(() -> "Unknown registry key in " + key.value() + ": " + id),
                this::method_10221);
    }
}
