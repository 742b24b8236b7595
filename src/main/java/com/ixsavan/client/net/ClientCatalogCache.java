/*
 * Holds client copies of what the server syncs: the object registry, an id-sorted list of its
 * entries, and the player's studied map with reward states. Each setter builds a new unmodifiable
 * collection and swaps it into a volatile field, so a reader of any one field sees a whole old or
 * whole new value.
 */
package com.ixsavan.client.net;

import com.ixsavan.catalog.PlayerCatalog;
import com.ixsavan.cosmic.CosmicObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** Client mirror of the cosmic registry and of the player's catalogue. */
@Environment(EnvType.CLIENT)
public final class ClientCatalogCache {

    /** Replaced, never changed in place, on each sync, so caches can key on the instance. */
    private static volatile Map<class_2960, CosmicObject> registry = Map.of();
    private static volatile List<Map.Entry<class_2960, CosmicObject>> sorted = List.of();
    private static volatile Map<class_2960, PlayerCatalog.RewardState> studied = Map.of();

    private ClientCatalogCache() {}

    public static void setRegistry(Map<class_2960, CosmicObject> objects) {
        // Ids sort by their full string, namespace first, so "a:z" comes before "b:a".
        List<Map.Entry<class_2960, CosmicObject>> entries = new ArrayList<>(objects.entrySet());
        entries.sort(Map.Entry.comparingByKey(Comparator.comparing(class_2960::toString)));
        sorted = List.copyOf(entries);
        // The LinkedHashMap copy keeps the caller's iteration order and detaches the cache from
        // later changes to the caller's map.
        registry = Collections.unmodifiableMap(new LinkedHashMap<>(objects));
    }

    public static Map<class_2960, CosmicObject> registry() {
        return registry;
    }

    public static Optional<CosmicObject> object(class_2960 id) {
        return Optional.ofNullable(registry.get(id));
    }

    /** The registry's entries ordered by id. */
    public static List<Map.Entry<class_2960, CosmicObject>> sortedEntries() {
        return sorted;
    }

    public static void setStudied(Map<class_2960, PlayerCatalog.RewardState> catalog) {
        studied = Map.copyOf(catalog);
    }

    public static boolean isStudied(class_2960 id) {
        return studied.containsKey(id);
    }

    @Nullable
    public static PlayerCatalog.RewardState rewardState(class_2960 id) {
        return studied.get(id);
    }

    /** Studied objects that are still in the registry. */
    public static int studiedCount() {
        // Ids dropped from the registry by a reload stay in studied but are not counted: five
        // studied with one removed gives four.
        return (int) studied.keySet().stream().filter(registry::containsKey).count();
    }

    public static int totalCount() {
        return registry.size();
    }
}
