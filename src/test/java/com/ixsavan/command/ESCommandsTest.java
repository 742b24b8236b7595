/*
 * Runs the /exposurespace commands through the harness host, whose run method returns each
 * feedback line as a string. It checks the replies together with the state they change. Each test
 * gets a fresh host in a temporary folder and keeps its overworld in world. The cases cover
 * forcing, stopping, listing and clearing the cosmic event, and rejecting unknown ids and bad
 * durations. They also cover counting the catalogue around a data-pack removal rule, setting an
 * analyzer's speed, and refusing a player without operator rights.
 */
package com.ixsavan.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.registry.ModBlocks;

import host.ExampleHost;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ESCommandsTest {
    @TempDir Path game;
    private ExampleHost host;
    private class_3218 world;

    @BeforeEach
    void start() {
        host = Harness.start(game);
        world = host.server.method_30002();
    }

    @Test
    void eventCommandsForceStopListAndClearTheDaysEvent() {
        // The natural pick is read first, so that clearing the force can be checked against it.
        Optional<?> natural = CosmicEventManager.get().activeEventId(world);
        assertEquals(List.of("Forced Aurora for 1 day(s)."), host.run("exposurespace event start exposure_space:aurora"));
        // Aurora reports luck x1.20 and analysis speed x1 here, and the command is accepted with a
        // leading slash as well.
        assertEquals(List.of("Tonight: Aurora (exposure_space:aurora), luck x1.20, analysis speed x1"),
                host.run("/exposurespace event current"));

        assertEquals(List.of("Forced Perseids for 3 day(s)."), host.run("exposurespace event start exposure_space:perseids 3"));
        // With a duration of 3, the force still covers day index 2.
        assertEquals(Optional.of(ESRef.id("perseids")), CosmicEventManager.get().eventIdForDay(world, 2));

        // stop forces a day with no event rather than dropping the force, hence the (forced) note.
        assertEquals(List.of("No event today (forced)."), host.run("exposurespace event stop"));
        assertEquals(List.of("No cosmic event tonight."), host.run("exposurespace event current"));

        List<String> list = host.run("exposurespace event list");
        // The header counts the events, and each entry is indented two spaces as id - name.
        assertEquals("3 cosmic events:", list.get(0));
        assertTrue(list.contains("  exposure_space:milky_way - Milky Way"), list.toString());

        host.run("exposurespace event clear");
        assertEquals(natural, CosmicEventManager.get().activeEventId(world));
    }

    @Test
    void anUnknownEventIsAnErrorAndForcesNothing() {
        Optional<?> natural = CosmicEventManager.get().activeEventId(world);
        assertEquals(List.of("Unknown cosmic event: exposure_space:nope"), host.run("exposurespace event start exposure_space:nope"));
        assertEquals(natural, CosmicEventManager.get().activeEventId(world));
        // A duration of 500 is refused while the argument is parsed, so the dispatcher reports an
        // unknown or incomplete command and nothing is forced.
        assertTrue(host.run("exposurespace event start exposure_space:aurora 500").get(0).startsWith("Unknown or incomplete"));
    }

    @Test
    void statusCountsTheCatalogueAndNotesRemovalRules() {
        assertEquals(List.of("Cosmic objects: 6, cosmic events: 3"), host.run("exposurespace status"));
        // A data-pack removal rule for quasar takes effect on reload, giving one object fewer and
        // an extra note line.
        Harness.datapackFile(game, "cosmic_removals/no_quasar.json", "{\"objects\": [\"exposure_space:quasar\"]}");
        host.run("reload");
        assertEquals(List.of("Cosmic objects: 5, cosmic events: 3", "Removal rules from data packs are active."),
                host.run("exposurespace status"));
    }

    @Test
    void analyzerCommandsReadAndSetThePlacedAnalyzersSpeed() {
        world.method_8652(new class_2338(1, 64, 2), ModBlocks.ANALYZER.get().method_9564(), 3);
        // Speed is printed with two decimals while it is set and as x1 once reset; progress reads
        // 0/1 in both cases.
        assertEquals(List.of("Analyzer at 1 64 2: speed set to x2.50"), host.run("exposurespace analyzer 1 64 2 speed 2.5"));
        assertEquals(List.of("Analyzer at 1 64 2: speed x2.50, progress 0/1"), host.run("exposurespace analyzer 1 64 2 info"));
        assertEquals(List.of("Analyzer at 1 64 2: speed reset"), host.run("exposurespace analyzer 1 64 2 reset"));
        assertEquals(List.of("Analyzer at 1 64 2: speed x1, progress 0/1"), host.run("exposurespace analyzer 1 64 2 info"));
        assertEquals(List.of("No Analyzer at 5 64 5"), host.run("exposurespace analyzer 5 64 5 info"));
    }

    @Test
    void aPlayerWhoIsNoOperatorIsRefused() {
        class_3222 guest = new class_3222(world, "Guest", 0);
        host.server.method_3734().method_44252(guest.method_5671(), "exposurespace status");
        assertEquals(1, guest.messages().size());
        // The refusal is a single unknown-or-incomplete message, because the dispatcher skips
        // nodes the source may not use.
        assertTrue(guest.messages().stream().map(class_2561::getString).allMatch(m -> m.startsWith("Unknown or incomplete")));
    }
}
