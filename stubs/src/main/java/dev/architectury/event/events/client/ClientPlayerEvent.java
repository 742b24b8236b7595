// Stand-in for Architectury's ClientPlayerEvent: the client's player joined a world.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import net.minecraft.class_746;

public interface ClientPlayerEvent {
    Event<ClientPlayerJoin> CLIENT_PLAYER_JOIN = new Event<>(listeners -> player -> listeners.forEach(l -> l.join(player)));

    interface ClientPlayerJoin {
        void join(class_746 player);
    }
}
