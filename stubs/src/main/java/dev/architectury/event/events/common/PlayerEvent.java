// Stand-in for Architectury's PlayerEvent: a player joined the server.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.class_3222;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(listeners -> player -> listeners.forEach(l -> l.join(player)));

    interface PlayerJoin {
        void join(class_3222 player);
    }
}
