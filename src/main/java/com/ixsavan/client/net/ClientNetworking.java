/*
 * Connects the networking layer to client state: register installs callbacks on ModNetworking so
 * registry, catalog and event-state payloads update ClientCatalogCache and ClientEventCache, and
 * requestSync asks the server to resend that state.
 */
package com.ixsavan.client.net;

import com.ixsavan.client.render.CosmicSkyRenderer;
import com.ixsavan.net.ModNetworking;
import com.ixsavan.net.payload.RequestSyncC2SPayload;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_9129;

@Environment(EnvType.CLIENT)
public final class ClientNetworking {

    private ClientNetworking() {}

    /** Wires the clientbound payload callbacks into the client caches. */
    public static void register() {
        ModNetworking.onRegistry = payload -> {
            ClientCatalogCache.setRegistry(payload.objects());
            // Runs after setRegistry, so the renderer is prepared only once the new registry is
            // stored.
            CosmicSkyRenderer.prepare();
        };
        ModNetworking.onCatalog = payload -> ClientCatalogCache.setStudied(payload.studied());
        ModNetworking.onEventState = payload -> ClientEventCache.set(
                payload.activeId(), payload.active(), payload.allExclusive());
    }

    public static void requestSync() {
        class_310 mc = class_310.method_1551();
        // Without a loaded world there is no connection, so the request is skipped silently.
        if (mc.field_1687 == null) return;
        // Sends only if the server accepts this payload; otherwise nothing happens.
        if (NetworkManager.canServerReceive(RequestSyncC2SPayload.ID)) {
            // The request carries no data, only an empty buffer bound to the world's registry
            // access.
            class_9129 buf = new class_9129(Unpooled.buffer(), mc.field_1687.method_30349());
            NetworkManager.sendToServer(RequestSyncC2SPayload.ID, buf);
        }
    }
}
