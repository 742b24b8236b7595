/*
 * Starts the mod in the host and checks that the four item ids and the analyzer block id are
 * registered, and that the sculk lens reports the SCULK tier. It then builds every offer in one
 * villager profession's trade table and checks that they sell exactly the filter and the normal
 * lens, each bought with the same item.
 */
package com.ixsavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsavan.item.TelescopicLensItem;
import com.ixsavan.lens.LensTier;
import com.ixsavan.registry.ModItems;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1914;
import net.minecraft.class_3852;
import net.minecraft.class_3853;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @Test
    void theHostStartsTheModWithItsItemsAndCartographerTrades(@TempDir Path game) {
        Harness.start(game);
        for (String item : List.of("analyzer", "space_filter", "telescopic_lens", "sculk_telescopic_lens")) {
            assertTrue(class_7923.field_41178.method_10250(ESRef.id(item)), item);
        }
        assertTrue(class_7923.field_41175.method_10250(ESRef.id("analyzer")));
        assertEquals(LensTier.SCULK, TelescopicLensItem.tierOf(new class_1799(ModItems.SCULK_TELESCOPIC_LENS.get())));

        // Flattens the factories of every level and runs each one with a null entity and a fresh
        // random to get a concrete offer.
        List<class_1914> offers = class_3853.field_17067.get(class_3852.field_17054).values().stream()
                .flatMap(Arrays::stream).map(trade -> trade.method_7246(null, class_5819.method_43047())).toList();
        // Compared as a set, so duplicate offers are allowed but the sculk lens must not be sold.
        assertEquals(Set.of(ModItems.SPACE_FILTER.get(), ModItems.TELESCOPIC_LENS.get()),
                offers.stream().map(o -> o.method_8250().method_7909()).collect(Collectors.toSet()));
        assertTrue(offers.stream().allMatch(o -> o.method_19272().method_7909() == class_1802.field_8687));
    }
}
