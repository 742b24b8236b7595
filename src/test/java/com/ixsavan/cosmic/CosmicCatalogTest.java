/*
 * Checks how the cosmic object and event catalogues are loaded and trimmed. Starting the harness
 * loads the bundled pack of 6 objects and 3 events. It also creates config/exposure_space with a
 * README and an example. A server reload rereads both the external folder and the data-pack
 * removal rules. One test adds external object files; the other cycles removal rules through a
 * single data-pack file and then deletes it.
 */
package com.ixsavan.cosmic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.cosmic.event.CosmicEventManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CosmicCatalogTest {
    @TempDir Path game;

    @Test
    void loadsTheBundledPackAndTheExternalFolder() {
        MinecraftServer server = Harness.start(game).server;
        Path folder = game.resolve("config/exposure_space");
        assertTrue(Files.exists(folder.resolve("README.txt")));
        // The example ends in .txt and is not loaded, so the count stays at the bundled 6.
        assertTrue(Files.exists(folder.resolve("objects/example_comet.json.txt")));
        assertEquals(6, CosmicObjectManager.get().all().size());

        // This file has the same id as a bundled object and replaces that entry, so only my_comet
        // raises the count to 7.
        Harness.write(folder.resolve("objects/red_giant.json"), """
                {"name_key": "cosmic.my.red_giant", "required_tier": "normal",
                 "catalog_texture": "exposure_space:textures/gui/catalog/objects/red_giant.png"}""");
        Harness.write(folder.resolve("objects/my_comet.json"), """
                {"name_key": "cosmic.my.comet", "required_tier": "bad",
                 "catalog_texture": "exposure_space:textures/gui/catalog/objects/comet.png"}""");
        // A name with a space and capitals, and a file that is not valid JSON, are both skipped
        // without stopping the load.
        Harness.write(folder.resolve("objects/Bad Name.json"), "{}");
        Harness.write(folder.resolve("objects/broken.json"), "{ not json");
        server.method_29439();

        CosmicObjectManager objects = CosmicObjectManager.get();
        assertEquals(7, objects.all().size());
        assertEquals("cosmic.my.red_giant", objects.byId(ESRef.id("red_giant")).orElseThrow().nameKey());
        assertTrue(objects.byId(ESRef.id("my_comet")).isPresent());
        assertFalse(objects.byId(ESRef.id("broken")).isPresent());
    }

    @Test
    void removalRulesRemoveObjectsAndEventsUntilTheirFileIsGone() {
        MinecraftServer server = Harness.start(game).server;
        assertRemoved(server, "{\"objects\": [\"exposure_space:pulsar\"]}", Set.of("pulsar"), Set.of());
        // A type key removes every object of that type, here comet and perseid_fireball; a tier
        // key removes the objects that need that tier.
        assertRemoved(server, "{\"types\": [\"type.exposure_space.DEBRIS\"]}", Set.of("comet", "perseid_fireball"), Set.of());
        assertRemoved(server, "{\"tiers\": [\"SCULK\"]}", Set.of("quasar"), Set.of());
        // all_objects and all_events empty their whole catalogue.
        assertRemoved(server, "{\"all_objects\": true}",
                Set.of("red_giant", "pulsar", "quasar", "pleiades", "comet", "perseid_fireball"), Set.of());
        assertRemoved(server, "{\"events\": [\"exposure_space:aurora\"]}", Set.of(), Set.of("aurora"));
        assertRemoved(server, "{\"all_events\": true}", Set.of(), Set.of("aurora", "perseids", "milky_way"));

        Path rules = game.resolve("world/datapacks/test/data/exposure_space/cosmic_removals/rules.json");
        // Deleting the file and reloading must bring both catalogues back in full, because rules
        // hold only while their file exists.
        assertTrue(rules.toFile().delete());
        server.method_29439();
        assertTrue(CosmicRemovals.get().isEmpty());
        assertEquals(6, CosmicObjectManager.get().all().size());
        assertEquals(3, CosmicEventManager.get().all().size());
    }

    /**
     * Each call overwrites the same rules.json, so only the latest rule applies. Counts are
     * checked against 6 objects and 3 events, with the rule text as the failure message.
     */
    private void assertRemoved(MinecraftServer server, String rule, Set<String> objects, Set<String> events) {
        Harness.datapackFile(game, "cosmic_removals/rules.json", rule);
        server.method_29439();
        assertEquals(6 - objects.size(), CosmicObjectManager.get().all().size(), rule);
        objects.forEach(id -> assertFalse(CosmicObjectManager.get().byId(ESRef.id(id)).isPresent(), rule));
        assertEquals(3 - events.size(), CosmicEventManager.get().all().size(), rule);
        events.forEach(id -> assertFalse(CosmicEventManager.get().byId(ESRef.id(id)).isPresent(), rule));
    }
}
