/*
 * Checks that the client's caches of objects, the player's catalog and the active cosmic event
 * follow the server. This is tested on join, on an explicit sync request, on a day's event change
 * or a reload, and on a dedicated server that must declare its payloads first. Photo matching runs
 * through ExposureCompat.readCosmicMatch with the client world, so an event's hidden object
 * matches only while the client knows that event is active.
 */
package com.ixsavan.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.catalog.PlayerCatalog;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.client.net.ClientEventCache;
import com.ixsavan.client.net.ClientNetworking;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.integration.exposure.ExposureCompat;
import com.ixsavan.net.ModNetworking;
import com.ixsavan.registry.ModAttachments;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import host.ExampleHost;

import io.github.mortuusars.exposure.Exposure;
import io.github.mortuusars.exposure.Exposure.Frame;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSyncTest {
    private static final class_2960 AURORA = ESRef.id("aurora");
    private static final class_2960 PERSEIDS = ESRef.id("perseids");

    @TempDir Path game;
    private ExampleHost host;
    private class_3218 world;

    @BeforeEach
    void join() {
        host = Harness.start(game);
        world = host.server.method_30002();
    }

    @Test
    void theJoiningClientHoldsWhatTheServerSentAndMatchesPhotosWithIt() {
        // The client starts with all six objects and none studied.
        assertEquals(6, ClientCatalogCache.totalCount());
        assertEquals(0, ClientCatalogCache.studiedCount());
        assertEquals(CosmicEventManager.get().activeEventId(world).orElse(null), ClientEventCache.activeId());

        assertEquals(Optional.of(ESRef.id("red_giant")), clientMatch(30f, -50f));
        // The fireball belongs to the Perseids and matches only once that event is active.
        assertEquals(Optional.empty(), clientMatch(240f, -30f), "the Perseids' fireball is hidden on other days");
        host.run("exposurespace event start exposure_space:perseids");
        assertEquals(PERSEIDS, ClientEventCache.activeId());
        assertEquals(Optional.of(ESRef.id("perseid_fireball")), clientMatch(240f, -30f));
    }

    @Test
    void aSyncRequestIsAnsweredWithTheRegistryTheCatalogueAndTheEventState() {
        // The catalog, the event and a removal rule all change on the server without a sync, so
        // the client still shows pulsar as unstudied.
        ModAttachments.setCatalog(host.player, PlayerCatalog.EMPTY.withState(ESRef.id("pulsar"), new PlayerCatalog.RewardState(0, 1)));
        CosmicEventManager.get().force(world, AURORA.toString(), 1);
        Harness.datapackFile(game, "cosmic_removals/rules.json", "{\"objects\": [\"exposure_space:quasar\"]}");
        host.server.method_29439();
        assertFalse(ClientCatalogCache.isStudied(ESRef.id("pulsar")));

        ClientNetworking.requestSync();
        // The sync answer drops the removed quasar, 6 − 1 = 5, and carries the pulsar scan and the
        // Aurora event.
        assertEquals(5, ClientCatalogCache.totalCount());
        assertEquals(1, ClientCatalogCache.rewardState(ESRef.id("pulsar")).scans());
        assertEquals(AURORA, ClientEventCache.activeId());
    }

    @Test
    void theTickerResendsOnANewDaysEventAndAfterAReload() {
        CosmicEventManager.get().force(world, AURORA.toString(), 1);
        host.tick();
        assertEquals(AURORA, ClientEventCache.activeId());
        // Forcing an empty id clears the event, and the next tick sends that the client has no
        // active event.
        CosmicEventManager.get().force(world, "", 1);
        host.tick();
        assertNull(ClientEventCache.active());

        // Removing every object and reloading leaves the client with an empty registry after one
        // tick.
        Harness.datapackFile(game, "cosmic_removals/rules.json", "{\"all_objects\": true}");
        host.run("reload");
        host.tick();
        assertEquals(0, ClientCatalogCache.totalCount());
    }

    @Test
    void aDedicatedServerDeclaresItsPayloadsSoAJoiningPlayerIsSentThem() {
        // Running as a server makes registerChannels declare the payloads as a dedicated server
        // would. The finally block restores the client environment so later tests are not
        // affected.
        Platform.setEnvironment(Env.SERVER);
        try {
            ModNetworking.registerChannels();
            CosmicEventManager.get().force(world, PERSEIDS.toString(), 1);
            // A second player, joined through the player list and linked to the host's client
            // player, must receive the current event state.
            class_3222 visitor = new class_3222(world, "Visitor", 0);
            NetworkManager.connect(visitor, host.client.field_1724);
            host.server.method_3760().method_14570(visitor);
            assertEquals(PERSEIDS, ClientEventCache.activeId());
        } finally {
            Platform.setEnvironment(Env.CLIENT);
        }
    }

    private Optional<class_2960> clientMatch(float yaw, float pitch) {
        class_1799 photo = new class_1799(Exposure.PHOTOGRAPH);
        photo.method_57379(Exposure.PHOTOGRAPH_FRAME, new Frame(yaw, pitch, 18, 18000));
        // Matching uses the client's world and its registries, so the result comes from the client
        // caches rather than the server.
        return ExposureCompat.readCosmicMatch(photo, host.client.field_1687.method_30349(), host.client.field_1687);
    }
}
