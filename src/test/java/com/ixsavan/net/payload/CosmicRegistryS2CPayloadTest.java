/*
 * Checks that the cosmic registry and a cosmic event both survive being written to a byte buffer
 * and read back.
 */
package com.ixsavan.net.payload;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import com.ixsavan.Harness;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.event.CosmicEvent;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CosmicRegistryS2CPayloadTest {
    @Test
    void theRegistryRoundTripsWithoutTicksAndRewards(@TempDir Path game) {
        Harness.start(game);
        Map<class_2960, CosmicObject> sent = CosmicObjectManager.get().all();
        class_2540 buf = new class_2540(Unpooled.buffer());
        new CosmicRegistryS2CPayload(sent).encode(buf);

        Map<class_2960, CosmicObject> expected = new LinkedHashMap<>();
        // Decoded objects equal the sent ones except for the fifth component, which comes back as
        // 1200, and the rewards list, which comes back empty, so neither is carried over the wire.
        sent.forEach((id, o) -> expected.put(id, new CosmicObject(o.nameKey(), o.descriptionKey(), o.typeKey(),
                o.requiredTier(), 1200, o.appearanceChance(), o.catalogTexture(), List.of(), o.sky(), o.size(), o.wikipedia())));
        assertEquals(expected, CosmicRegistryS2CPayload.decode(buf).objects());
    }

    @Test
    void anEventWithEverySkyPartRoundTrips() {
        CosmicEvent event = CosmicEvent.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("""
                {"name_key": "event.test", "weight": 3, "exclusive_objects": ["exposure_space:comet"],
                 "sky": {"meteors": {"radiant": {"yaw": 10, "pitch": -40}, "colors": ["#FF0000", 255]},
                         "aurora": {"yaw": 90, "span": 400, "bottom": "#102030"},
                         "milky_way": {"tilt": 5, "color": 16777215}}}""")).getOrThrow();
        // The codec caps an aurora span of 400 at 360, and reads colours given either as a hex
        // string or as a plain integer: 255 is 0x0000FF.
        assertEquals(360f, event.sky().aurora().orElseThrow().span());
        assertEquals(List.of(0xFF0000, 0x0000FF), event.sky().meteors().orElseThrow().colors());

        class_2540 buf = new class_2540(Unpooled.buffer());
        event.write(buf);
        // Writing and reading must give back an equal event with every sky part intact.
        assertEquals(event, CosmicEvent.read(buf));
    }
}
