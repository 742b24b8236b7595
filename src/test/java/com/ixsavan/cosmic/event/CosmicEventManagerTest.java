/*
 * Checks the daily cosmic event calendar. A helper reads the event for days 0 to 199 of a level.
 * Tests compare such calendars across two starts with the same seed, across event chances of 0 and
 * 100, and against days forced by id. One test builds two servers on a shared save map to check
 * that a forced day survives a restart. Another checks that an event's exclusive object is hidden
 * on other days.
 */
package com.ixsavan.cosmic.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;

import host.ExampleHost;
import com.ixsavan.config.ESConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CosmicEventManagerTest {
    private static final class_2960 AURORA = ESRef.id("aurora");
    private static final class_2960 PERSEIDS = ESRef.id("perseids");
    private static final class_2960 FIREBALL = ESRef.id("perseid_fireball");

    @TempDir Path game;

    @Test
    void picksTheSameEventForTheSameSeedAndDay() {
        class_3218 level = Harness.start(game).server.method_30002();
        List<Optional<class_2960>> calendar = calendar(level);
        long eventDays = calendar.stream().filter(Optional::isPresent).count();
        // Some days must carry an event but not all of them, since both bounds are exclusive.
        assertTrue(eventDays > 0 && eventDays < calendar.size(), "about a quarter of the days: " + eventDays);

        // A second start in the same folder must give the identical calendar, so the pick is
        // reproducible for a given seed and day.
        assertEquals(calendar, calendar(Harness.start(game).server.method_30002()));
    }

    @Test
    void theChanceDecidesHowManyDaysHaveAnEvent() {
        class_3218 level = Harness.start(game).server.method_30002();
        // The config is changed and the server reloaded before the calendar is read; a chance of 0
        // leaves every day empty and 100 fills every day.
        ESConfig.get().eventChancePercent = 0;
        level.method_8503().method_29439();
        assertTrue(calendar(level).stream().allMatch(Optional::isEmpty));

        ESConfig.get().eventChancePercent = 100;
        level.method_8503().method_29439();
        assertTrue(calendar(level).stream().allMatch(Optional::isPresent));
    }

    @Test
    void aForcedDayWinsIsSavedAndClearingRestoresTheNaturalPick() {
        // The second server loads this map as its saved data, which stands in for a restart.
        Map<String, class_2487> saved = new HashMap<>();
        Harness.start(game);
        MinecraftServer server = new MinecraftServer(ExampleHost.SEED, saved);
        class_3218 level = server.method_30002();
        CosmicEventManager events = CosmicEventManager.get();
        Optional<class_2960> natural = events.activeEventId(level);

        // A two-day force makes both the active day and day index 1 report aurora.
        events.force(level, AURORA.toString(), 2);
        assertEquals(Optional.of(AURORA), events.activeEventId(level));
        assertEquals(Optional.of(AURORA), events.eventIdForDay(level, 1));

        // Saves the level's data into the map, so the new server below starts from it.
        level.method_17983().method_125();
        class_3218 restarted = new MinecraftServer(ExampleHost.SEED, saved).method_30002();
        restarted.method_8503().method_29439();
        assertEquals(Optional.of(AURORA), events.activeEventId(restarted));

        // Clearing restores only the active day's natural pick; the force on day 1 remains.
        events.clearForce(restarted);
        assertEquals(natural, events.activeEventId(restarted));
        assertEquals(Optional.of(AURORA), events.eventIdForDay(restarted, 1));

        // A force set with an empty id keeps the active day without an event, even after the
        // chance is raised to 100.
        events.force(restarted, "", 1);
        ESConfig.get().eventChancePercent = 100;
        assertEquals(Optional.empty(), events.activeEventId(restarted));
    }

    @Test
    void anExclusiveObjectIsHiddenExceptOnItsEventsDay() {
        class_3218 level = Harness.start(game).server.method_30002();
        CosmicEventManager events = CosmicEventManager.get();
        // Forcing aurora hides perseid_fireball on day 0, while forcing perseids, the event it
        // belongs to, shows it.
        events.force(level, AURORA.toString(), 1);
        assertTrue(events.hiddenObjectsForDay(level, 0).contains(FIREBALL));

        events.force(level, PERSEIDS.toString(), 1);
        assertFalse(events.hiddenObjectsForDay(level, 0).contains(FIREBALL));
    }

    private static List<Optional<class_2960>> calendar(class_3218 level) {
        List<Optional<class_2960>> days = new ArrayList<>();
        for (long day = 0; day < 200; day++) days.add(CosmicEventManager.get().eventIdForDay(level, day));
        return days;
    }
}
