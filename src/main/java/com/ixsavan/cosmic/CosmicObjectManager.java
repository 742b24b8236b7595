package com.ixsavan.cosmic;

import com.ixsavan.ESRef;
import com.ixsavan.lens.LensTier;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4309;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data-driven catalogue of cosmic objects. Objects are loaded from JSON files in
 * {@code data/exposure_space/cosmic_object/} and from the external folder
 * {@code config/exposure_space/objects/}, then filtered through {@link CosmicRemovals}.
 *
 * <p>JSON format is the CODEC in {@link CosmicObject}.
 */
public class CosmicObjectManager extends class_4309 {
    private static final Logger LOGGER = LoggerFactory.getLogger("IxsaVan/Cosmic");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Datapack folder: {@code data/exposure_space/cosmic_object/<name>.json}. */
    public static final String DIRECTORY = "cosmic_object";

    /**
     * User pack of cosmic objects outside the jar: {@code config/exposure_space/objects/*.json}.
     * Created on first run, with a README and an example. A file here overrides a datapack object
     * with the same id (loaded later), and /reload re-reads the folder.
     */
    private static final String EXTERNAL_README = """
        === Exposure: Space - external cosmic objects ===

        Drop your own objects here (config/exposure_space/objects/) as .json files -
        WITHOUT rebuilding the mod. File name = object id (my_comet.json -> exposure_space:my_comet).
        After editing run /reload in game - the registry re-reads and re-syncs to clients.

        See objects/example_comet.json.txt for a ready-made example - rename to .json and edit.
        """;
    private static final String EXTERNAL_EXAMPLE = """
        {
          "name_key": "cosmic.exposure_space.my_comet",
          "description_key": "cosmic.exposure_space.my_comet.desc",
          "type_key": "type.exposure_space.debris",
          "required_tier": "normal",
          "appearance_chance": 0.5,
          "size": 28,
          "base_analysis_ticks": 1800,
          "catalog_texture": "exposure_space:textures/gui/catalog/objects/red_giant.png",
          "rewards": [ { "id": "minecraft:diamond", "count": 1 } ],
          "sky": { "yaw": 120.0, "pitch": -45.0, "spread": 8.0 }
        }
        """;

    private static CosmicObjectManager instance;

    /**
     * Each construction replaces the shared instance, so get() returns whichever manager was built
     * last.
     */
    public CosmicObjectManager() {
        super(GSON, DIRECTORY);
        instance = this;
    }

    /**
     * Creates a manager on first use if none has been constructed, so callers never receive null.
     */
    public static CosmicObjectManager get() {
        if (instance == null) instance = new CosmicObjectManager();
        return instance;
    }

    /**
     * Immutable map of all loaded objects (datapack + external) before the {@link CosmicRemovals}
     * filter. {@link #apply} builds it and then calls {@link #refilter}; refilter can also run
     * without a re-parse - {@link #objects} is then the filtered view.
     */
    private Map<class_2960, CosmicObject> raw = Map.of();

    /** Active view, filtered by {@link CosmicRemovals}. */
    private Map<class_2960, CosmicObject> objects = Map.of();

    /**
     * Empty both for unknown ids and for ids that CosmicRemovals has filtered out.
     */
    public Optional<CosmicObject> byId(class_2960 id) {
        return Optional.ofNullable(objects.get(id));
    }

    /**
     * Returns the unmodifiable filtered view, so callers cannot change the catalogue through it.
     */
    public Map<class_2960, CosmicObject> all() {
        return objects;
    }

    public Set<class_2960> ids() {
        return objects.keySet();
    }

    /** Objects detectable by the given lens tier (gate). */
    public List<class_2960> detectableBy(LensTier lens) {
        // Result order follows the active map, so it is datapack order first and then new external
        // ids.
        List<class_2960> out = new ArrayList<>();
        objects.forEach((id, obj) -> {
            if (lens.canDetect(obj.requiredTier())) out.add(id);
        });
        return out;
    }

    protected void apply(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        // LinkedHashMap keeps insertion order, and an external override of an existing id keeps
        // the original entry's position.
        Map<class_2960, CosmicObject> parsed = new java.util.LinkedHashMap<>();
        // 1) bundled datapack objects
        prepared.forEach((id, json) -> CosmicObject.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(err -> LOGGER.error("Failed to parse cosmic object {}: {}", id, err))
                .ifPresent(obj -> parsed.put(id, obj)));
        // Counted before the external pack loads. With 10 datapack objects and 3 external files,
        // one of which overrides an existing id, the total is 12 and the log shows datapack 10,
        // external 3.
        int datapackCount = parsed.size();
        // 2) user's external pack (config/) - overrides entries with the same id (loaded later).
        int externalCount = loadExternalObjects(parsed);
        // Swapped in one assignment once the parse is complete.
        raw = java.util.Collections.unmodifiableMap(parsed);
        // Must run after raw is assigned, because refilter reads raw.
        int removed = refilter();
        // Datapack/external = where the objects came from; removed = revoked by CosmicRemovals.
        LOGGER.info("Loaded cosmic objects: {} (datapack: {}, external: {}{})",
            objects.size(), datapackCount, externalCount,
            removed > 0 ? ", removed by datapack: " + removed : "");
    }

    /**
     * Re-applies {@link CosmicRemovals} to {@link #raw}. Called from {@link #apply} and from
     * {@link CosmicRemovals#apply}.
     * @return number of objects removed by the filter
     */
    public int refilter() {
        // This may create the removals instance if its own reload has not happened yet. An empty
        // instance then removes nothing.
        CosmicRemovals removals = CosmicRemovals.get();
        if (removals.isEmpty()) {
            objects = raw;
        } else {
            Map<class_2960, CosmicObject> kept = new java.util.LinkedHashMap<>();
            raw.forEach((id, obj) -> {
                if (!removals.removesObject(id, obj)) kept.put(id, obj);
            });
            objects = java.util.Collections.unmodifiableMap(kept);
        }
        // The active catalogue changed - invalidate cached matches.
        com.ixsavan.integration.exposure.ExposureCompat.bumpMatchGeneration();
        // Example: 12 raw objects with 2 matching a rule gives 10 active objects and returns 2.
        return raw.size() - objects.size();
    }

    /** Načte {@code config/exposure_space/objects/*.json} do {@code into} (override stejného id).
     *  Vrací počet plně načtených externích objektů. */
    private int loadExternalObjects(Map<class_2960, CosmicObject> into) {
        java.nio.file.Path root = dev.architectury.platform.Platform.getConfigFolder().resolve("exposure_space");
        java.nio.file.Path dir = root.resolve("objects");
        try {
            // The README and example are written only when the folder itself is missing. Deleting
            // them later while the folder exists does not bring them back.
            if (java.nio.file.Files.notExists(dir)) {
                java.nio.file.Files.createDirectories(dir);
                // Jen poznámka + example OUTSIDE .json (vzkaz lidem, NE parsován jako objekt).
                writeIfAbsent(root.resolve("README.txt"), EXTERNAL_README);
                // The .json.txt suffix keeps the example out of the .json filter below, so it is
                // never loaded as an object.
                writeIfAbsent(dir.resolve("example_comet.json.txt"), EXTERNAL_EXAMPLE);
                LOGGER.info("Created the external objects folder: {} (see README.txt)", dir);
            }
        } catch (java.io.IOException e) {
            LOGGER.warn("Failed to prepare the external objects folder {}: {}", dir, e.toString());
            // The datapack objects already in into are kept and only the external count is 0.
            return 0;
        }
        // Single-element arrays let the lambda update these counters.
        int[] count = {0};
        try (java.util.stream.Stream<java.nio.file.Path> stream = java.nio.file.Files.list(dir)) {
            // The extension test ignores case, so Comet.JSON loads as id comet. Files are sorted
            // so load order is stable. If two files lower-case to the same id, the later one in
            // sorted order wins.
            stream.filter(p -> p.getFileName().toString().toLowerCase(java.util.Locale.ROOT).endsWith(".json"))
                  .sorted()
                  .forEach(p -> {
                      String fileName = p.getFileName().toString();
                      String name = fileName.substring(0, fileName.length() - ".json".length()).toLowerCase(java.util.Locale.ROOT);
                      // Only lowercase letters, digits, dot, underscore and hyphen are allowed in
                      // the id path. Files.list does not descend into subfolders.
                      if (!name.matches("[a-z0-9._-]+")) {
                          LOGGER.warn("Skipping external object with an invalid file name: {}", fileName);
                          return;
                      }
                      class_2960 id = ESRef.id(name);
                      try (java.io.Reader r = java.nio.file.Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                          JsonElement json = JsonParser.parseReader(r);
                          // resultOrPartial also passes on a partial result after logging the
                          // error, so such an object is stored and counted.
                          boolean[] ok = {false};
                          CosmicObject.CODEC.parse(JsonOps.INSTANCE, json)
                              .resultOrPartial(err -> LOGGER.error("External object {}: {}", fileName, err))
                              .ifPresent(obj -> { into.put(id, obj); ok[0] = true; });  // override bundle (loaded later wins)
                          if (ok[0]) count[0]++;
                      } catch (Exception ex) {
                          LOGGER.error("Failed to read external object {}: {}", fileName, ex.toString());
                      }
                  });
        } catch (java.io.IOException e) {
            // If listing fails partway, the objects stored so far stay and their count is
            // returned.
            LOGGER.warn("Failed to read the external objects folder {}: {}", dir, e.toString());
        }
        return count[0];
    }

    /** Zapíše default soubor JEN pokud neexistuje (uživatelova editace přežije reload). */
    private static void writeIfAbsent(java.nio.file.Path file, String content) throws java.io.IOException {
        // An existing file is never overwritten, so user edits survive.
        if (java.nio.file.Files.notExists(file)) {
            java.nio.file.Files.writeString(file, content, StandardCharsets.UTF_8);
        }
    }

    public static class_2960 listenerId() {
        return ESRef.id("cosmic_objects");
    }

    /**
     * Forwards to apply.
     */
    @Override
    protected void method_18788(Map<class_2960, JsonElement> prepared, class_3300 manager, class_3695 profiler) {
        apply(prepared, manager, profiler);
    }
}
