/*
 * Carries a player's studied map to the client as a count, then one id, window start and scan
 * count per entry. decode must read in the same order encode writes.
 */
package com.ixsavan.net.payload;

import com.ixsavan.ESRef;
import com.ixsavan.catalog.PlayerCatalog;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** A player's catalogue: each studied object with its reward state. */
public record CatalogS2CPayload(Map<class_2960, PlayerCatalog.RewardState> studied) {

    public static final class_2960 ID = ESRef.id("catalog_sync");

    public void encode(class_2540 buf) {
        buf.method_10804(studied.size());
        studied.forEach((id, state) -> {
            buf.method_10812(id);
            buf.method_52974(state.windowStart());
            buf.method_10804(state.scans());
        });
    }

    public static CatalogS2CPayload decode(class_2540 buf) {
        int count = buf.method_10816();
        Map<class_2960, PlayerCatalog.RewardState> studied = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            // Java evaluates put's arguments left to right, so the id is read before the long and
            // the scan count.
            studied.put(buf.method_10810(), new PlayerCatalog.RewardState(buf.readLong(), buf.method_10816()));
        }
        return new CatalogS2CPayload(studied);
    }
}
