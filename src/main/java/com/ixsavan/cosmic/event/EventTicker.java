package com.ixsavan.cosmic.event;

import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.net.ModNetworking;

import dev.architectury.event.events.common.TickEvent;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/**
 * Re-syncs clients after each server tick that changed what they show: the day's event (sent
 * again to everyone), or a reload that replaced the object or event catalogue (registry and event
 * state sent again).
 */
public final class EventTicker {

    private static Optional<class_2960> lastEvent;
    private static Map<class_2960, CosmicObject> lastObjects;
    private static Map<class_2960, CosmicEvent> lastEvents;

    private EventTicker() {}

    public static void register() {
        TickEvent.SERVER_POST.register(EventTicker::tick);
    }

    private static void tick(MinecraftServer server) {
        Map<class_2960, CosmicObject> objects = CosmicObjectManager.get().all();
        Map<class_2960, CosmicEvent> events = CosmicEventManager.get().all();
        Optional<class_2960> today = CosmicEventManager.get().activeEventId(server.method_30002());
        // The catalogues are replaced, never changed in place, so a new map means a reload.
        boolean reloaded = objects != lastObjects || events != lastEvents;
        if (reloaded) server.method_3760().method_14571().forEach(ModNetworking::syncRegistry);
        if (reloaded || !today.equals(lastEvent)) ModNetworking.syncEventStateToAll(server);
        lastObjects = objects;
        lastEvents = events;
        lastEvent = today;
    }
}
