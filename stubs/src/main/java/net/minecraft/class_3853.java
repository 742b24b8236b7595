// Stand-in for Minecraft's TradeOffers: each profession's trade factories by level.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class class_3853 {
    public static final Map<class_3852, Int2ObjectMap<class_1652[]>> field_17067 = new HashMap<>();

    private class_3853() {}

    /** Stand-in for TradeOffers.Factory. */
    public interface class_1652 {
        @Nullable
        class_1914 method_7246(class_1297 entity, class_5819 random);
    }
}
