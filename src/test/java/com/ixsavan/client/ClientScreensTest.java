/*
 * Drives client screens through the host's rendered frames. Key presses open the night-sky and
 * album screens, and clicks and scrolls at positions worked out from the centred panel select
 * album entries. The texts and textures drawn in the next frame are then checked. Catalog changes
 * are pushed with ModNetworking.syncCatalog before the next frame reads them. The last test fills
 * an Analyzer's input through the open menu and checks the percentage shown, then a check mark
 * once the study is done.
 */
package com.ixsavan.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.catalog.PlayerCatalog;
import com.ixsavan.client.screen.AlbumScreen;
import com.ixsavan.client.screen.AnalyzerScreen;
import com.ixsavan.client.screen.NightSkyScreen;
import com.ixsavan.config.ESConfig;
import com.ixsavan.net.ModNetworking;
import com.ixsavan.registry.ModAttachments;
import com.ixsavan.registry.ModBlocks;

import host.ExampleHost;

import io.github.mortuusars.exposure.Exposure;
import io.github.mortuusars.exposure.Exposure.Frame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_407;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientScreensTest {
    @TempDir Path game;
    private ExampleHost host;

    @BeforeEach
    void join() {
        host = Harness.start(game);
    }

    @Test
    void theNightSkyKeyShowsTheCalmSkyOrTheEventWithItsExclusiveObjects() {
        // press() routes the key through the key-binding table and ticks once so the screen opens.
        press(78);
        assertInstanceOf(NightSkyScreen.class, host.client.field_1755);
        assertTrue(frame().texts().containsAll(List.of("Night Sky", "A calm night")));

        host.run("exposurespace event start exposure_space:perseids");
        // The started event shows up in the next frame with its modifiers, exclusive count and
        // text.
        assertTrue(frame().texts().containsAll(List.of("Perseids", "Luck x1.5 · Analysis x2", "Exclusive objects: 1",
                "The sky is alight tonight")));
        assertTrue(frame().textures().contains(ESRef.tex("gui/catalog/objects/perseid_fireball.png")));
    }

    @Test
    void theAlbumShowsProgressLocksUnstudiedObjectsScrollsItsPageAndOpensLinks() {
        press(74);
        AlbumScreen album = assertInstanceOf(AlbumScreen.class, host.client.field_1755);
        assertTrue(frame().texts().contains("0 / 6 studied"));
        // The album panel is 340 × 214 and centred, so for a 640 × 480 screen left is 150 and top
        // is 133. Grid cells start at (left + 14, top + 32), and + 5 clicks inside the first cell.
        int left = (host.client.field_1755.field_22789 - 340) / 2, top = (host.client.field_1755.field_22790 - 214) / 2;
        album.method_25402(left + 14 + 5, top + 32 + 5, 0);
        // The first cell is the comet, and it shows as locked until studied.
        assertTrue(frame().texts().containsAll(List.of("Unknown", "Lens tier 2")), "the comet, first by id, is locked");

        // The player gets one scan of red_giant. Clicking one cell right and one row down, 36 px
        // apart, shows its details, including the halved next reward.
        ModAttachments.setCatalog(host.player, PlayerCatalog.EMPTY.withState(ESRef.id("red_giant"), new PlayerCatalog.RewardState(0, 1)));
        ModNetworking.syncCatalog(host.player);
        album.method_25402(left + 14 + 5 + 36, top + 32 + 5 + 36, 0);
        class_332 frame = frame();
        assertTrue(frame.texts().containsAll(List.of("1 / 6 studied", "Red Giant", "Star", "Next study pays 50%",
                "Full reward again in 3")), frame.texts().toString());

        // Scrolling the detail side brings the link into view, and find() gives the link's drawn
        // position to click.
        album.method_25401(left + 250, top + 50, 0, -3);
        class_332.Drawn link = frame().find("Read more on Wikipedia");
        album.method_25402(link.x() + 2, link.y() + 2, 0);
        // The link opens a confirmation screen. Answering yes opens the address and returns to the
        // same album.
        assertInstanceOf(class_407.class, host.client.field_1755).answer(true);
        assertTrue(class_156.method_668().opened().contains("https://en.wikipedia.org/wiki/Red_giant"));
        assertEquals(album, host.client.field_1755);
    }

    @Test
    void theAlbumScrollsItsGrid() {
        for (int i = 0; i < 20; i++) {
            // Adds 20 objects through config files, each with an unreadable tier and a texture id
            // that does not exist, so the grid grows past one screen.
            Harness.write(game.resolve("config/exposure_space/objects/zz_" + i + ".json"),
                    "{\"name_key\": \"Extra " + i + "\", \"required_tier\": \"bad\", \"catalog_texture\": \"minecraft:none\"}");
        }
        // Reloading and then ticking lets the new objects reach the client before the album opens.
        host.run("reload");
        host.tick();
        press(74);
        AlbumScreen album = (AlbumScreen) host.client.field_1755;
        int left = (album.field_22789 - 340) / 2, top = (album.field_22790 - 214) / 2;
        // Scrolling down two rows over the grid makes the first visible cell the third row's first
        // object.
        album.method_25401(left + 10, top + 50, 0, -2);
        album.method_25402(left + 14 + 5, top + 32 + 5, 0);
        assertTrue(frame().texts().contains("Lens tier 1"), "row 3 starts with an added object, not the comet");
    }

    @Test
    void theAnalyzerScreenShowsTheSyncedProgressThenTheCheckMarkOverTheStudiedPhoto() {
        ESConfig.get().analysisSpeed = 2;
        class_2338 pos = new class_2338(0, 64, 0);
        host.server.method_30002().method_8652(pos, ModBlocks.ANALYZER.get().method_9564(), 3);
        host.player.useBlock(pos);
        class_1799 photo = new class_1799(Exposure.PHOTOGRAPH);
        photo.method_57379(Exposure.PHOTOGRAPH_FRAME, new Frame(30f, -50f, 18, 18000));
        // Menu slot 0 is the input, so setting it there inserts the photo.
        host.player.field_7512.method_7611(0).method_7673(photo);
        // At speed 2 the study takes 100 ticks, so 25 ticks show 25%.
        for (int i = 0; i < 25; i++) host.tick();
        assertInstanceOf(AnalyzerScreen.class, host.client.field_1755);
        List<String> drawn = host.client.frame.texts();
        assertTrue(drawn.containsAll(List.of("Analyzer", "25%", "Red Giant")), drawn.toString());

        // 80 more ticks make 105, past 100, so the photo is marked analyzed. The progress then
        // reads as full and the screen draws a check mark with no percentage.
        for (int i = 0; i < 80; i++) host.tick();
        drawn = host.client.frame.texts();
        assertTrue(drawn.contains("\u2713") && drawn.stream().noneMatch(t -> t.endsWith("%")), drawn.toString());
    }

    private void press(int key) {
        // Sends the key to whichever binding uses it, then ticks so the screen reacts.
        class_304.method_1420(class_3675.class_307.field_1668.method_1447(key));
        host.tick();
    }

    private class_332 frame() {
        // Ticking first makes the host draw a new frame, so the returned frame reflects the latest
        // state.
        host.tick();
        return host.client.frame;
    }
}
