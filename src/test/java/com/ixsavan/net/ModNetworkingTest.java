package com.ixsavan.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ixsavan.ESRef;
import com.ixsavan.Harness;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.net.payload.CatalogS2CPayload;
import com.ixsavan.net.payload.CosmicRegistryS2CPayload;
import com.ixsavan.net.payload.EventStateS2CPayload;
import com.ixsavan.net.payload.RequestSyncC2SPayload;

import dev.architectury.networking.NetworkManager;

import host.ExampleHost;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_9129;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModNetworkingTest {
    private final List<Object> received = new ArrayList<>();
    @TempDir Path game;

    @BeforeEach
    void listen() {
        ModNetworking.onRegistry = received::add;
        ModNetworking.onCatalog = received::add;
        ModNetworking.onEventState = received::add;
    }

    @Test
    void aJoiningPlayerGetsAllThreeAndASyncRequestIsAnswered() {
        ExampleHost host = Harness.start(game);
        assertReceivedAll();
        assertEquals(6, ((CosmicRegistryS2CPayload) received.get(0)).objects().size());

        received.clear();
        NetworkManager.sendToServer(RequestSyncC2SPayload.ID,
                new class_9129(Unpooled.buffer(), host.player.method_37908().method_30349()));
        assertReceivedAll();
    }

    @Test
    void theTickerResendsOnANewDaysEventAndAfterAReload() {
        ExampleHost host = Harness.start(game);
        host.tick();
        received.clear();
        host.tick();
        assertEquals(List.of(), received);

        CosmicEventManager.get().force(host.server.method_30002(), ESRef.id("aurora").toString(), 1);
        host.tick();
        assertEquals(1, received.size());
        assertEquals(ESRef.id("aurora"), ((EventStateS2CPayload) received.get(0)).activeId());
        CosmicEventManager.get().force(host.server.method_30002(), "", 1);
        host.tick();
        assertNull(((EventStateS2CPayload) received.get(1)).activeId());

        received.clear();
        host.run("reload");
        host.tick();
        assertEquals(2, received.size());
        assertEquals(CosmicRegistryS2CPayload.class, received.get(0).getClass());
    }

    private void assertReceivedAll() {
        assertEquals(List.of(CosmicRegistryS2CPayload.class, CatalogS2CPayload.class, EventStateS2CPayload.class),
                received.stream().map(Object::getClass).toList());
    }
}
