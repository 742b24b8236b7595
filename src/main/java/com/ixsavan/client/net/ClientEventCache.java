package com.ixsavan.client.net;

import com.ixsavan.cosmic.event.CosmicEvent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** Client mirror of the active cosmic event. */
@Environment(EnvType.CLIENT)
public final class ClientEventCache {

    private static volatile @Nullable class_2960 activeId;
    private static volatile @Nullable CosmicEvent active;
    private static volatile Set<class_2960> allExclusive = Set.of();

    /** Bumped on every update, so caches keyed by it rebuild once per sync. */
    private static volatile int generation = 0;

    private ClientEventCache() {}

    public static int generation() { return generation; }

    public static void set(@Nullable class_2960 id, @Nullable CosmicEvent event, Set<class_2960> exclusive) {
        activeId = id;
        active = event;
        // The copy keeps later changes to the caller's set from affecting this cache. Set.copyOf
        // throws on a null set or null elements.
        allExclusive = Set.copyOf(exclusive);
        // generation is bumped after the fields are written, so a cache that sees the new
        // generation rebuilds from the new data.
        generation++;
    }

    public static @Nullable class_2960 activeId() { return activeId; }
    public static @Nullable CosmicEvent active() { return active; }

    /** Luck contribution of the live event; neutral (1.0) when none. */
    public static float luck() {
        CosmicEvent ev = active;
        // A negative multiplier is clamped to 0 rather than inverting luck.
        return ev != null ? Math.max(0f, ev.luckMultiplier()) : 1f;
    }

    /** Whether {@code objectId} may be observed/catalogued right now. */
    public static boolean objectAllowed(class_2960 objectId) {
        // Objects outside every exclusive set are always allowed. Exclusive ones are allowed only
        // while the active event lists them.
        if (!allExclusive.contains(objectId)) return true;
        CosmicEvent ev = active;
        return ev != null && ev.exclusiveObjects().contains(objectId);
    }

    // The hidden set changes only when an event syncs — memoize on the update
    // generation instead of re-copying the exclusive union on every call.
    private static Set<class_2960> hiddenCache = Set.of();
    /**
     * -1 never matches the initial generation of 0, so the first call builds the set.
     */
    private static int hiddenCacheGen = -1;

    /** Exclusive objects hidden right now (those not part of the active event). */
    public static Set<class_2960> hiddenNow() {
        if (hiddenCacheGen == generation) return hiddenCache;
        Set<class_2960> hidden;
        if (allExclusive.isEmpty()) hidden = Set.of();
        else {
            HashSet<class_2960> h = new HashSet<>(allExclusive);
            CosmicEvent ev = active;
            if (ev != null) ev.exclusiveObjects().forEach(h::remove);
            hidden = Collections.unmodifiableSet(h);
        }
        hiddenCache = hidden;
        hiddenCacheGen = generation;
        return hidden;
    }
}
