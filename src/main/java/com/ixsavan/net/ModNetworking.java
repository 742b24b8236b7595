/*
 * Moves the mod's state between server and client. registerChannels wires one client request,
 * answered on the server thread by sending the registry, the player's catalogue and the
 * overworld's event state, in that order. It also wires three server payloads whose client
 * handling goes to swappable static hooks. Each sync method builds a payload from current server
 * state and writes it into a fresh buffer through send.
 */
package com.ixsavan.net;

import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.net.payload.CatalogS2CPayload;
import com.ixsavan.net.payload.CosmicRegistryS2CPayload;
import com.ixsavan.net.payload.EventStateS2CPayload;
import com.ixsavan.net.payload.RequestSyncC2SPayload;
import com.ixsavan.registry.ModAttachments;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import io.netty.buffer.Unpooled;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

/**
 * The mod's payloads. The server sends the cosmic registry, a player's catalogue and the event
 * state; the client asks for all three with {@link RequestSyncC2SPayload}.
 */
public final class ModNetworking {

    /** Client-side hooks for the received payloads; ClientNetworking.register() sets them. */
    public static Consumer<CosmicRegistryS2CPayload> onRegistry = payload -> {};
    public static Consumer<CatalogS2CPayload> onCatalog = payload -> {};
    public static Consumer<EventStateS2CPayload> onEventState = payload -> {};

    private ModNetworking() {}

    public static void registerChannels() {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RequestSyncC2SPayload.ID, (buf, context) -> {
            RequestSyncC2SPayload.decode(buf);
            class_3222 player = (class_3222) context.getPlayer();
            // Queued so the replies are built on the server's main thread, where the managers and
            // attachments are read.
            context.queue(() -> {
                syncRegistry(player);
                syncCatalog(player);
                syncEventState(player);
            });
        });
        // The lambdas read the hook field when a payload arrives, so hooks set later by
        // ClientNetworking.register still apply; a method reference like onRegistry::accept would
        // keep the first no-op.
        registerS2C(CosmicRegistryS2CPayload.ID, CosmicRegistryS2CPayload::decode, payload -> onRegistry.accept(payload));
        registerS2C(CatalogS2CPayload.ID, CatalogS2CPayload::decode, payload -> onCatalog.accept(payload));
        registerS2C(EventStateS2CPayload.ID, EventStateS2CPayload::decode, payload -> onEventState.accept(payload));
    }

    /** A server-to-client payload: received on the client; on a dedicated server only its id is declared. */
    private static <P> void registerS2C(class_2960 id, Function<class_2540, P> decoder, Consumer<P> hook) {
        if (Platform.getEnvironment() != Env.CLIENT) {
            NetworkManager.registerS2CPayloadType(id);
            return;
        }
        // The buffer is decoded inside the callback, and only the decoded payload is handed to the
        // main-thread task that runs the hook.
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, id, (buf, context) -> {
            P payload = decoder.apply(buf);
            context.queue(() -> hook.accept(payload));
        });
    }

    public static void syncRegistry(class_3222 player) {
        send(player, CosmicRegistryS2CPayload.ID, new CosmicRegistryS2CPayload(CosmicObjectManager.get().all())::encode);
    }

    public static void syncCatalog(class_3222 player) {
        send(player, CatalogS2CPayload.ID, new CatalogS2CPayload(ModAttachments.getCatalog(player).studied())::encode);
    }

    /** The overworld's event of the current day. */
    public static void syncEventState(class_3222 player) {
        // Always the overworld, whatever dimension the player is in, so every player gets the same
        // day's event.
        class_3218 overworld = player.method_5682().method_30002();
        CosmicEventManager events = CosmicEventManager.get();
        Optional<class_2960> id = events.activeEventId(overworld);
        // No event today gives two nulls; an id the manager cannot resolve gives an id with a null
        // event, which the encoder then sends as no event.
        send(player, EventStateS2CPayload.ID, new EventStateS2CPayload(
                id.orElse(null), id.flatMap(events::byId).orElse(null), events.allExclusiveObjects())::encode);
    }

    public static void syncEventStateToAll(MinecraftServer server) {
        server.method_3760().method_14571().forEach(ModNetworking::syncEventState);
    }

    private static void send(class_3222 player, class_2960 id, Consumer<class_2540> body) {
        // A fresh growable buffer tied to the registries of the player's world, for encoders that
        // need registry access.
        class_9129 buf = new class_9129(Unpooled.buffer(), player.method_51469().method_30349());
        body.accept(buf);
        NetworkManager.sendToPlayer(player, id, buf);
    }
}
