/*
 * Reads datapack removal rules, merges every file into union sets plus two wipe flags, and then
 * makes both catalogues re-filter themselves against the new rules. On each reload, apply parses
 * every file with Rule.CODEC and normalises type and tier strings. It replaces the instance
 * fields, then calls refilter on CosmicObjectManager and CosmicEventManager. Those managers call
 * back into removesObject and removesEvent while they filter, so they always see the freshly
 * swapped sets. A single shared instance is used, kept in a static field that get() creates lazily
 * if needed.
 */
package com.ixsavan.cosmic;

import com.ixsavan.ESRef;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Datapack removal rules for cosmic content: JSON files in
 * {@code data/exposure_space/cosmic_removals/<name>.json}. A rule can remove cosmic objects by id,
 * type or required lens tier, remove cosmic events by id, or remove all objects / all events.
 * Rules from all files are merged; the filtering itself happens in {@link CosmicObjectManager}
 * and {@link CosmicEventManager}.
 */
public class CosmicRemovals extends class_4309 {
    private static final Logger LOGGER = LoggerFactory.getLogger("IxsaVan/Removals");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static final String DIRECTORY = "cosmic_removals";

    /**
     * Each constructor call overwrites this, so the most recently constructed instance is the one
     * get() and both managers use.
     */
    private static CosmicRemovals instance;

    /** Union of all rule files, swapped in on each reload. */
    private Set<class_2960> objectIds = Set.of();
    /**
     * Type keys are stored as the lower-cased text after the last dot, and tiers as lower-cased
     * strings, so lookups in removesObject ignore case.
     */
    private Set<String> typeKeys = Set.of();
    private Set<String> tiers = Set.of();
    private Set<class_2960> eventIds = Set.of();
    private boolean allObjects = false;
    private boolean allEvents = false;
    /**
     * Registers itself as the shared instance.
     */
    public CosmicRemovals() {
        super(GSON, DIRECTORY);
        instance = this;
    }

    public static CosmicRemovals get() {
        if (instance == null) instance = new CosmicRemovals();
        return instance;
    }

    public static class_2960 listenerId() {
        return ESRef.id("cosmic_removals");
    }

    /**
     * Fresh local sets are built on every reload, so rules from files that were removed do not
     * linger. A file that fails to parse is logged and adds nothing, while the other files still
     * apply.
     */
    protected void apply(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        Set<class_2960> objs = new java.util.HashSet<>();
        Set<String> types = new java.util.HashSet<>();
        Set<String> lensTiers = new java.util.HashSet<>();
        Set<class_2960> events = new java.util.HashSet<>();
        // An array is used because the lambda cannot reassign locals: index 0 is all objects,
        // index 1 is all events. Both are OR-ed, so a single file setting either flag is enough.
        boolean[] wipe = {false, false};
        prepared.forEach((id, json) -> Rule.CODEC.parse(JsonOps.INSTANCE, json)
            .resultOrPartial(err -> LOGGER.error("Failed to parse removal rule {}: {}", id, err))
            .ifPresent(rule -> {
                objs.addAll(rule.objects());
                rule.types().forEach(t -> types.add(normaliseType(t)));
                rule.tiers().forEach(t -> lensTiers.add(t.toLowerCase(java.util.Locale.ROOT)));
                events.addAll(rule.events());
                wipe[0] |= rule.allObjects();
                wipe[1] |= rule.allEvents();
            }));
        // Swap in immutable sets.
        objectIds = java.util.Collections.unmodifiableSet(objs);
        typeKeys = java.util.Collections.unmodifiableSet(types);
        tiers = java.util.Collections.unmodifiableSet(lensTiers);
        eventIds = java.util.Collections.unmodifiableSet(events);
        allObjects = wipe[0];
        allEvents = wipe[1];
        // Logs only when at least one rule file was present.
        if (!prepared.isEmpty()) {
            LOGGER.info("Loaded {} removal rule file(s): {} object id(s), {} type(s), {} tier(s), {} event id(s){}{}",
                prepared.size(), objectIds.size(), typeKeys.size(), tiers.size(), eventIds.size(),
                allObjects ? ", ALL OBJECTS REMOVED" : "",
                allEvents ? ", ALL EVENTS REMOVED" : "");
        }
        // Re-apply the new rules to both catalogues without re-parsing them.
        CosmicObjectManager.get().refilter();
        // Runs after the object catalogue is re-filtered. Neither catalogue is re-parsed; each
        // re-applies these sets to what it already holds.
        CosmicEventManager.get().refilter();
    }

    /**
     * Example: "type.exposure_space.debris" gives "debris", and "Debris" also gives "debris", so
     * full keys and bare names in rules match alike. A string ending in a dot gives "".
     */
    private static String normaliseType(String raw) {
        String s = raw.toLowerCase(java.util.Locale.ROOT);
        int dot = s.lastIndexOf('.');
        return dot >= 0 ? s.substring(dot + 1) : s;
    }

    /** Does this catalogue object fall under any removal rule (all objects, id, type or tier). */
    public boolean removesObject(class_2960 id, CosmicObject obj) {
        // A wipe flag or an exact id match decides first. The emptiness guards skip normalising
        // the object's type key when no type or tier rules exist.
        if (allObjects) return true;
        if (objectIds.contains(id)) return true;
        if (!typeKeys.isEmpty() && typeKeys.contains(normaliseType(obj.typeKey()))) return true;
        // Compares with the lower-cased rule strings, using whatever method_15434 returns for the
        // object's required tier.
        return !tiers.isEmpty() && tiers.contains(obj.requiredTier().method_15434());
    }

    /** Is this cosmic event removed (all events or by id). */
    public boolean removesEvent(class_2960 id) {
        return allEvents || eventIds.contains(id);
    }

    /**
     * True only when no rule of any kind is active. CosmicObjectManager.refilter then reuses its
     * unfiltered map as is.
     */
    public boolean isEmpty() {
        return !allObjects && !allEvents && objectIds.isEmpty() && typeKeys.isEmpty() && tiers.isEmpty()
            && eventIds.isEmpty();
    }

    @Override
    public String toString() {
        return Objects.toString(getClass().getSimpleName()) + (isEmpty() ? "[empty]" : "[active]");
    }

    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        apply(prepared, manager, profiler);
    }

    /** One removal rule file; every field is optional. */
    public record Rule(List<class_2960> objects, List<String> types, List<String> tiers,
        java.util.List<class_2960> events, boolean allObjects, boolean allEvents) {
        /**
         * Every field has a default (an empty list or false), so a file containing just {} parses
         * as a rule that removes nothing. Object and event ids use field_25139.
         */
        public static final Codec<Rule> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            class_2960.field_25139.listOf().optionalFieldOf("objects", java.util.List.of()).forGetter(Rule::objects),
            Codec.STRING.listOf().optionalFieldOf("types", java.util.List.of()).forGetter(Rule::types),
            Codec.STRING.listOf().optionalFieldOf("tiers", java.util.List.of()).forGetter(Rule::tiers),
            class_2960.field_25139.listOf().optionalFieldOf("events", java.util.List.of()).forGetter(Rule::events),
            Codec.BOOL.optionalFieldOf("all_objects", false).forGetter(Rule::allObjects),
            Codec.BOOL.optionalFieldOf("all_events", false).forGetter(Rule::allEvents)
        ).apply(inst, Rule::new));
    }
}
