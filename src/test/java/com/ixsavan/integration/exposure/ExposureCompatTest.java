/*
 * Checks how photographs, film, cameras and lenses from the Exposure mod are read for cosmic
 * objects. The match helper builds a photograph whose single frame holds yaw, pitch, 18 and a time
 * of day. It passes that photograph to readCosmicMatch with the level's registries. Every test
 * starts a fresh overworld. The cases cover aim tolerance, daylight, the day's event, a moving
 * object, film frame indices, and the lens and filter components.
 */
package com.ixsavan.integration.exposure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.lens.LensTier;
import com.ixsavan.registry.ModItems;

import io.github.mortuusars.exposure.Exposure;
import io.github.mortuusars.exposure.Exposure.Frame;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExposureCompatTest {
    private static final int NIGHT = 18000;

    @TempDir Path game;
    private class_3218 level;

    @BeforeEach
    void start() {
        level = Harness.start(game).server.method_30002();
    }

    @Test
    void matchesANightPhotoPointedAtAnObject() {
        // The red giant matches 2 degrees off on each axis; 10 degrees off in yaw falls outside
        // the tolerance the message calls half the spread.
        assertEquals(Optional.of(ESRef.id("red_giant")), match(32f, -48f, NIGHT));
        assertEquals(Optional.empty(), match(40f, -50f, NIGHT), "outside half the spread");
    }

    @Test
    void daylightAndTheDaysEventHideObjects() {
        // At 6000 the night-sky rule hides everything; turning requireNightSky off lets the same
        // aim match.
        assertEquals(Optional.empty(), match(30f, -50f, 6000));
        ESConfig.get().requireNightSky = false;
        assertEquals(Optional.of(ESRef.id("red_giant")), match(30f, -50f, 6000));

        // At yaw 240, pitch -30, the fireball is hidden on an aurora day and matched on a perseids
        // day.
        CosmicEventManager.get().force(level, ESRef.id("aurora").toString(), 1);
        assertEquals(Optional.empty(), match(240f, -30f, NIGHT));
        CosmicEventManager.get().force(level, ESRef.id("perseids").toString(), 1);
        assertEquals(Optional.of(ESRef.id("perseid_fireball")), match(240f, -30f, NIGHT));
    }

    @Test
    void followsAMovingObject() {
        // The comet starts at yaw 150 and moves 15 degrees an hour: 18 hours later it stands at 60.
        assertEquals(Optional.of(ESRef.id("comet")), match(60f, -40f, NIGHT));
        // By night the comet has left its starting position, so aiming there finds nothing.
        assertEquals(Optional.empty(), match(150f, -40f, NIGHT));
    }

    @Test
    void readsFilmFramesLensAndFilterFromTheirComponents() {
        class_1799 film = new class_1799(Exposure.FILM);
        film.method_57379(Exposure.FILM_FRAMES, List.of(new Frame(0f, 10f, 18, NIGHT), new Frame(30f, -50f, 18, NIGHT)));
        // Frame 0 aims at empty sky and frame 1 at the red giant; index 2 lies past the two frames
        // and gives false rather than an error.
        assertFalse(ExposureCompat.filmFrameHasCosmicObject(film, 0, level.method_30349(), level));
        assertTrue(ExposureCompat.filmFrameHasCosmicObject(film, 1, level.method_30349(), level));
        assertFalse(ExposureCompat.filmFrameHasCosmicObject(film, 2, level.method_30349(), level));

        class_1799 camera = new class_1799(Exposure.CAMERA);
        // A bare camera has no lens tier (null) and no filter; once both are installed, the
        // telescopic lens reads as NORMAL.
        assertNull(ExposureCompat.installedLensTier(camera, level.method_30349()));
        assertFalse(ExposureCompat.hasSpaceFilterInstalled(camera, level.method_30349()));
        camera.method_57379(Exposure.CAMERA_LENS, new class_1799(ModItems.TELESCOPIC_LENS.get()));
        camera.method_57379(Exposure.CAMERA_FILTER, new class_1799(ModItems.SPACE_FILTER.get()));
        camera.method_57379(Exposure.CAMERA_ACTIVE, true);
        assertEquals(LensTier.NORMAL, ExposureCompat.installedLensTier(camera, level.method_30349()));
        assertTrue(ExposureCompat.hasSpaceFilterInstalled(camera, level.method_30349()));
        assertTrue(ExposureCompat.isCameraActive(camera));
        // Lens tiers can also be looked up by id: the expanded tier-one lens maps to BAD.
        assertEquals(LensTier.BAD, ExposureCompat.lensTierOfId(ExposureCompat.EXPANDED_T1_LENS));
    }

    private Optional<class_2960> match(float yaw, float pitch, int dayTime) {
        class_1799 photo = new class_1799(Exposure.PHOTOGRAPH);
        photo.method_57379(Exposure.PHOTOGRAPH_FRAME, new Frame(yaw, pitch, 18, dayTime));
        return ExposureCompat.readCosmicMatch(photo, level.method_30349(), level);
    }
}
