// Stand-in for Architectury's ClientGuiEvent: the in-game HUD is drawn.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface ClientGuiEvent {
    Event<RenderHud> RENDER_HUD = new Event<>(listeners -> (graphics, tickCounter) ->
            listeners.forEach(l -> l.renderHud(graphics, tickCounter)));

    interface RenderHud {
        void renderHud(class_332 graphics, class_9779 tickCounter);
    }
}
