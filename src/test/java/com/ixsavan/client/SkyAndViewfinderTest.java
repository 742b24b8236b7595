/*
 * Checks the client's sky and camera viewfinder by running a harness host and reading what its
 * stub renderer recorded: the textures bound, the vertex counter and the frame's HUD texts. Each
 * test starts a fresh host in a temporary game folder with the camera turned to yaw 30, pitch -50.
 * The at helper sets the overworld's time of day and ticks once. The frames helper collects the
 * textures bound over a run of paced ticks. Night is 18000 and day is 6000 throughout.
 */
package com.ixsavan.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.catalog.PlayerCatalog;
import com.ixsavan.net.ModNetworking;
import com.ixsavan.registry.ModAttachments;
import com.ixsavan.registry.ModItems;
import com.mojang.blaze3d.systems.RenderSystem;

import host.ExampleHost;

import io.github.mortuusars.exposure.Exposure;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_286;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SkyAndViewfinderTest {
    @TempDir Path game;
    private ExampleHost host;

    @BeforeEach
    void lookAtTheRedGiant() {
        host = Harness.start(game);
        host.client.field_1773.method_19418().look(30f, -50f);
    }

    @Test
    void stellarViewDrawsAStudiedObjectAtNightAndTheEventSky() throws InterruptedException {
        // Gives the player a catalogue where red_giant has reward state (0, 1) and syncs it, so
        // the sky has a studied object to draw.
        ModAttachments.setCatalog(host.player, PlayerCatalog.EMPTY.withState(ESRef.id("red_giant"), new PlayerCatalog.RewardState(0, 1)));
        ModNetworking.syncCatalog(host.player);
        at(6000);
        // Nine frames come first so that any fade has run its course before the vertex count is
        // read.
        frames(9);
        int before = class_286.drawnVertices();
        frames(2);
        // By day the counter must not grow over two more frames, so nothing at all is drawn.
        assertEquals(before, class_286.drawnVertices(), "nothing by day");

        at(18000);
        // At night the sky atlas is bound within three frames, and more vertices are counted than
        // by day.
        assertTrue(frames(3).contains(ESRef.id("sky_atlas")));
        assertTrue(class_286.drawnVertices() > before);

        // Forcing an event through the command brings its sky texture into use within two frames.
        host.run("exposurespace event start exposure_space:milky_way");
        assertTrue(frames(2).contains(ESRef.tex("sky/milky_way.png")));
        host.run("exposurespace event start exposure_space:aurora");
        assertTrue(frames(2).contains(ESRef.tex("sky/aurora.png")));
    }

    @Test
    void theViewfinderLocksOnWithTheFilterAndALensAtNight() throws InterruptedException {
        class_1799 camera = new class_1799(Exposure.CAMERA);
        camera.method_57379(Exposure.CAMERA_ACTIVE, true);
        camera.method_57379(Exposure.CAMERA_LENS, new class_1799(ModItems.TELESCOPIC_LENS.get()));
        host.client.field_1724.method_31548().field_7547.set(0, camera);
        at(18000);
        // The camera is active and has a lens but no filter, so the HUD shows no text at all.
        assertEquals(List.of(), host.client.frame.texts(), "no filter, no HUD");

        // The component is set on the same stack already in the slot, so the change shows without
        // putting the stack back; four frames let the lock-on text appear.
        camera.method_57379(Exposure.CAMERA_FILTER, new class_1799(ModItems.SPACE_FILTER.get()));
        frames(4);
        assertTrue(host.client.frame.texts().containsAll(List.of("Red Giant", "Ready to capture")), host.client.frame.texts().toString());

        // Turning to yaw 200, pitch 10 points at no object, which leaves only the scanning prompt.
        host.client.field_1773.method_19418().look(200f, 10f);
        frames(1);
        assertEquals(List.of("Scan the sky"), host.client.frame.texts());
    }

    private void at(long timeOfDay) {
        // Sets the overworld time, then runs one tick so the change takes effect before the next
        // frames.
        host.server.method_30002().method_29199(timeOfDay);
        host.tick();
    }

    /** Ticks with a pause between frames, as fades run on wall-clock time; returns the textures bound. */
    private List<class_2960> frames(int count) throws InterruptedException {
        // Discards the textures bound earlier, so the list returned below holds only those from
        // these ticks.
        RenderSystem.takeBoundTextures();
        for (int i = 0; i < count; i++) {
            // At 100 ms a frame, frames(9) spans about 0.9 s of wall-clock time.
            Thread.sleep(100);
            host.tick();
        }
        return RenderSystem.takeBoundTextures();
    }
}
