/*
 * Writes a presence flag, then today's event id and body only when both are set, then the full set
 * of exclusive ids; decode reads the same sequence back.
 */
package com.ixsavan.net.payload;

import com.ixsavan.ESRef;
import com.ixsavan.cosmic.event.CosmicEvent;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** Today's event (none when both are null) and the exclusive objects of every event. */
public record EventStateS2CPayload(@Nullable class_2960 activeId, @Nullable CosmicEvent active,
                                   Set<class_2960> allExclusive) {

    public static final class_2960 ID = ESRef.id("event_state_sync");

    public void encode(class_2540 buf) {
        // An id without an event, or an event without an id, is sent as no event at all.
        buf.writeBoolean(activeId != null && active != null);
        if (activeId != null && active != null) {
            buf.method_10812(activeId);
            active.write(buf);
        }
        buf.method_34062(allExclusive, (b, id) -> b.method_10812(id));
    }

    public static EventStateS2CPayload decode(class_2540 buf) {
        class_2960 id = null;
        CosmicEvent event = null;
        if (buf.readBoolean()) {
            id = buf.method_10810();
            event = CosmicEvent.read(buf);
        }
        // The list is copied into a HashSet, so duplicate ids collapse and order is lost.
        return new EventStateS2CPayload(id, event, new HashSet<>(buf.method_34066(b -> b.method_10810())));
    }
}
