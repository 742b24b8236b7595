/*
 * Adds two cartographer trades through Architectury's trade registry. At villager level 2, 12
 * emeralds buy a space filter (4 uses, 10 experience). At level 3, 24 emeralds buy a telescopic
 * lens (3 uses, 15 experience). Both trades use a 0.05 price multiplier.
 */
package com.ixsavan.integration;

import com.ixsavan.registry.ModItems;

import dev.architectury.registry.level.entity.trade.TradeRegistry;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_3852;
import net.minecraft.class_9306;

/** Cartographers sell the space filter and the telescopic lens for emeralds. */
public final class TradesInit {

    private TradesInit() {}

    public static void register() {
        TradeRegistry.registerVillagerTrade(class_3852.field_17054, 2, (entity, random) -> new class_1914(
                new class_9306(class_1802.field_8687, 12), new class_1799(ModItems.SPACE_FILTER.get()), 4, 10, 0.05f));
        TradeRegistry.registerVillagerTrade(class_3852.field_17054, 3, (entity, random) -> new class_1914(
                new class_9306(class_1802.field_8687, 24), new class_1799(ModItems.TELESCOPIC_LENS.get()), 3, 15, 0.05f));
    }
}
