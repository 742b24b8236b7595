/*
 * Carries the whole map of cosmic objects from the server to the client in one packet body. encode
 * writes the entry count, then each id followed by that object's fields. decode reads the count
 * and then the same fields in the same order. The field order in writeObject and readObject must
 * always change together. Fields that are never sent are rebuilt on the client with fixed values.
 */
package com.ixsavan.net.payload;

import com.ixsavan.ESRef;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.lens.LensTier;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record CosmicRegistryS2CPayload(Map<class_2960, CosmicObject> objects) {

    public static final class_2960 ID = ESRef.id("cosmic_registry_sync");

    public void encode(class_2540 buf) {
        buf.method_10804(objects.size());
        objects.forEach((id, o) -> {
            buf.method_10812(id);
            writeObject(buf, o);
        });
    }

    public static CosmicRegistryS2CPayload decode(class_2540 buf) {
        int count = buf.method_10816();
        // A LinkedHashMap keeps the entries in the order the server wrote them.
        Map<class_2960, CosmicObject> map = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            class_2960 id = buf.method_10810();
            map.put(id, readObject(buf));
        }
        return new CosmicRegistryS2CPayload(map);
    }

    private static void writeObject(class_2540 buf, CosmicObject o) {
        buf.method_10814(o.nameKey());
        buf.method_10814(o.descriptionKey());
        buf.method_10814(o.typeKey());
        buf.method_10817(o.requiredTier());
        buf.method_10812(o.catalogTexture());
        buf.method_52941(o.appearanceChance());
        buf.method_52941(o.size());
        // The two optional fields go last. readObject must read them in this same order: sky
        // first, then wikipedia.
        buf.method_37435(o.sky(),  (b, s) -> s.write(b));
        buf.method_37435(o.wikipedia(), (b, w) -> b.method_10814(w));
    }

    private static CosmicObject readObject(class_2540 buf) {
        String name = buf.method_19772();
        String desc = buf.method_19772();
        String type = buf.method_19772();
        LensTier tier = buf.method_10818(LensTier.class);
        class_2960 tex = buf.method_10810();
        float chance = buf.readFloat();
        float size = buf.readFloat();
        Optional<CosmicObject.SkyPlacement> sky = buf.method_37436(CosmicObject.SkyPlacement::read);
        Optional<String> wiki = buf.method_37436(b -> b.method_19772());
        // Values not sent over the wire are filled with fixed defaults
        return new CosmicObject(name, desc, type, tier, 1200, chance, tex, List.of(), sky, size, wiki);
    }
}
