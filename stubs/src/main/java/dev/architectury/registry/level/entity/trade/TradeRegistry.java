// Stand-in for Architectury's TradeRegistry: adds villager trades to the game's trade table.
package dev.architectury.registry.level.entity.trade;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.class_3852;
import net.minecraft.class_3853;

/**
 * Accepts any level, unlike Architectury's, which throws for a level below 1.
 */
public final class TradeRegistry {
    private TradeRegistry() {}

    public static void registerVillagerTrade(class_3852 profession, int level, class_3853.class_1652... trades) {
        class_3853.field_17067.computeIfAbsent(profession, p -> new Int2ObjectOpenHashMap<>())
                .merge(level, trades, (old, added) -> Stream.concat(Arrays.stream(old), Arrays.stream(added))
                        .toArray(class_3853.class_1652[]::new));
    }
}
