/*
 * Drives a placed Analyzer tick by tick through a started host with its menu open, feeding
 * photographs whose frame yaw and pitch decide what they captured. It covers a full study with
 * rewards, catalog, advancements and the ANALYZING state, an event's speed-up and a swap
 * mid-study. It also covers drops on breaking, empty sky, the repeat-reward decay, the energy
 * stall, an offline owner and the menu's slot rules. Each test gets a fresh game folder and the
 * default config from placeAndOpen.
 */
package com.ixsavan.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.config.ESConfig;
import com.ixsavan.registry.ModAttachments;
import com.ixsavan.registry.ModBlocks;
import com.ixsavan.registry.ModComponents;
import com.ixsavan.screen.AnalyzerScreenHandler;

import host.ExampleHost;

import io.github.mortuusars.exposure.Exposure;
import io.github.mortuusars.exposure.Exposure.Frame;

import java.nio.file.Path;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnalyzerBlockEntityTest {
    private static final class_2338 POS = new class_2338(0, 64, 0);
    private static final class_2960 RED_GIANT = ESRef.id("red_giant");

    @TempDir Path game;
    private ExampleHost host;
    private class_3218 world;
    private AnalyzerBlockEntity analyzer;
    private AnalyzerScreenHandler menu;

    @BeforeEach
    void placeAndOpen() {
        host = Harness.start(game);
        world = host.server.method_30002();
        world.method_8652(POS, ModBlocks.ANALYZER.get().method_9564(), 3);
        analyzer = (AnalyzerBlockEntity) world.method_8321(POS);
        // Opening through the player makes menu the same handler a real click creates, read back
        // as the player's current menu.
        host.player.useBlock(POS);
        menu = (AnalyzerScreenHandler) host.player.field_7512;
    }

    @Test
    void studiesANightPhotographOfACosmicObject() {
        // Speed 2 halves the 200 base ticks to 100, so after 50 ticks progress is 50 and the menu
        // shows 0.5.
        ESConfig.get().analysisSpeed = 2;
        insert(photo(30f, -50f));
        tick(50);
        assertEquals(50, analyzer.getProgress());
        assertEquals(100, analyzer.getMaxProgressTicks(), "200 base ticks at speed 2");
        assertEquals(0.5f, menu.getProgressNormalized());
        assertTrue(world.method_8320(POS).method_11654(AnalyzerBlock.ANALYZING));

        // 51 more ticks brings the total to 101, past the 100-tick maximum, so the study has
        // finished.
        tick(51);
        class_1799 studied = analyzer.method_5438(AnalyzerBlockEntity.SLOT_INPUT);
        assertTrue(studied.method_57825(ModComponents.ANALYZED.get(), false));
        assertEquals(RED_GIANT, studied.method_57824(ModComponents.CAPTURED_OBJECT.get()));
        assertEquals(1, ModAttachments.getCatalog(host.player).state(RED_GIANT).scans());
        assertTrue(granted("root") && granted("first_object"));
        // The photo carried no object when inserted, so only the advancements for the Analyzer's
        // own identification are granted.
        assertFalse(granted("sculk_lens") || granted("traded_photo"), "the Analyzer identified this photo itself");
        // The reward is checked through the stack's text form: count, then item id.
        assertEquals("2 minecraft:diamond", analyzer.method_5438(AnalyzerBlockEntity.OUTPUT_START).toString());
        assertFalse(world.method_8320(POS).method_11654(AnalyzerBlock.ANALYZING));
    }

    @Test
    void theDaysEventSpeedsTheStudyAndGrantsItsAdvancements() {
        // Starting the event halves the study time: 1200 base ticks at speed 2 give 600. The yaw
        // 240, pitch -30 frame matches the event's own object.
        host.run("exposurespace event start exposure_space:perseids");
        insert(photo(240f, -30f));
        // One tick lets the Analyzer compute the maximum before it is read.
        tick(1);
        assertEquals(600, analyzer.getMaxProgressTicks(), "1200 base ticks at the event's speed 2");
        tick(600);
        assertTrue(granted("event_photographer") && granted("event_exclusive"));
    }

    @Test
    void aPhotographSwappedInMidStudyStartsOverAndCountsAsTradedWhenItCameIdentified() {
        // After 150 ticks the study is mid-way. Replacing the input through the menu slot restarts
        // it, so progress is 1 a tick later, and 199 more ticks reach the 200-tick maximum. The
        // new stack already carries CAPTURED_OBJECT, which makes it count as traded.
        insert(photo(30f, -50f));
        tick(150);
        class_1799 traded = photo(31f, -50f);
        traded.method_57379(ModComponents.CAPTURED_OBJECT.get(), RED_GIANT);
        menu.method_7611(AnalyzerBlockEntity.SLOT_INPUT).method_7673(traded);
        tick(1);
        assertEquals(1, analyzer.getProgress());
        tick(199);
        assertTrue(granted("traded_photo"));
    }

    @Test
    void breakingTheAnalyzerDropsThePhotographAndTheRewards() {
        insert(photo(30f, -50f));
        tick(201);
        // Turning the ANALYZING state off after the study must spawn no items.
        assertTrue(world.entities().isEmpty(), "switching the analyzing state drops nothing");
        world.method_22352(POS, true);
        // Breaking spills two stacks: the studied photograph and the diamonds.
        assertEquals(2, world.entities().size());
        assertTrue(world.entities().toString().contains("2 minecraft:diamond"));
    }

    @Test
    void aPhotographOfEmptySkyStaysIdle() {
        // This frame matches no object, so nothing is recorded, progress stays 0 and the block
        // never shows as analyzing.
        insert(photo(0f, -10f));
        tick(20);
        assertEquals(0, analyzer.getProgress());
        assertNull(analyzer.method_5438(AnalyzerBlockEntity.SLOT_INPUT).method_57824(ModComponents.CAPTURED_OBJECT.get()));
        assertFalse(world.method_8320(POS).method_11654(AnalyzerBlock.ANALYZING));
    }

    @Test
    void aSecondStudyInsideTheRepeatWindowPaysTheDecayedShare() {
        insert(photo(30f, -50f));
        tick(201);
        // Taking out the diamonds and then the photograph empties the machine, so the second study
        // starts like the first.
        assertEquals(2, analyzer.method_5441(AnalyzerBlockEntity.OUTPUT_START).method_7947());
        analyzer.method_5441(AnalyzerBlockEntity.SLOT_INPUT);

        insert(photo(30f, -50f));
        tick(201);
        assertEquals(2, ModAttachments.getCatalog(host.player).state(RED_GIANT).scans());
        // The second scan inside the repeat window pays half: 2 diamonds at 50 % gives 1.
        assertEquals(1, analyzer.method_5438(AnalyzerBlockEntity.OUTPUT_START).method_7947(), "2 diamonds at 50 %");
    }

    @Test
    void withEnergyOnItStallsWithoutEnergyAndResumesWhenCharged() {
        // With energy required and none stored, the study stalls at progress 0 while the menu
        // shows energy as enabled.
        ESConfig.get().betaEnergyRequired = true;
        insert(photo(30f, -50f));
        tick(5);
        assertTrue(menu.isStalled());
        assertTrue(menu.isEnergyEnabled());
        assertEquals(0, analyzer.getProgress());

        // Only 1000 of the offered 5000 is accepted, and the call returns the amount taken. After
        // 10 ticks, progress is 10 and the store has lost 10 × energyPerTick.
        assertEquals(1000, analyzer.receiveEnergy(5000, false));
        tick(10);
        assertFalse(menu.isStalled());
        assertEquals(10, analyzer.getProgress());
        assertEquals(1000 - 10 * ESConfig.get().energyPerTick, menu.getEnergy());
    }

    @Test
    void anOfflineOwnerEarnsNothingButThePhotoIsUsed() {
        insert(photo(30f, -50f));
        // Removes the player from the server's player list before the study ends. The photo is
        // still marked analyzed, but no catalog entry or reward follows.
        host.server.method_3760().method_14611(host.player);
        tick(201);
        assertTrue(analyzer.method_5438(AnalyzerBlockEntity.SLOT_INPUT).method_57825(ModComponents.ANALYZED.get(), false));
        assertEquals(0, ModAttachments.getCatalog(host.player).count());
        assertTrue(analyzer.method_5438(AnalyzerBlockEntity.OUTPUT_START).method_7960());
    }

    @Test
    void theMenuTakesOnlyUnstudiedPhotographsIntoTheInput() {
        host.player.method_31548().method_7394(new class_1799(class_1802.field_8477));
        // Nine machine slots and 27 main slots come first, so menu index 36 is hotbar slot 0,
        // where the item lands in an empty inventory. A non-photograph is refused, so
        // shift-clicking returns empty.
        assertTrue(menu.method_7601(host.player, 36).method_7960(), "a diamond stays in the inventory");
        // Output slots refuse even a photograph that the input would take.
        assertFalse(menu.method_7611(AnalyzerBlockEntity.OUTPUT_START).method_7680(photo(30f, -50f)));
    }

    /** Shift-clicks the photo from the first hotbar slot into the Analyzer. */
    private void insert(class_1799 photo) {
        host.player.method_31548().method_7394(photo);
        // A non-empty result means the photo moved into the input.
        assertFalse(menu.method_7601(host.player, 36).method_7960());
    }

    private static class_1799 photo(float yaw, float pitch) {
        class_1799 photo = new class_1799(Exposure.PHOTOGRAPH);
        // Only yaw and pitch vary between tests; the other two frame values stay fixed.
        photo.method_57379(Exposure.PHOTOGRAPH_FRAME, new Frame(yaw, pitch, 18, 18000));
        return photo;
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) host.tick();
    }

    private boolean granted(String advancement) {
        // Looks up the advancement by the mod's id and asks whether the player's progress on it is
        // complete.
        return host.player.method_14236().method_12882(host.server.method_3851().method_12896(ESRef.id(advancement))).method_740();
    }
}
