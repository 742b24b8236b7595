/*
 * Registers the mod's four items in the game's item registry through an Architectury deferred
 * register, then lists them in one vanilla creative tab. Each public supplier holds a factory that
 * runs only when ITEMS.register() in init() registers the entries, so no supplier may be read with
 * get() before init() has run. The analyzer item's factory calls ModBlocks.ANALYZER.get(), so the
 * block register has to be live by the time this one registers.
 */
package com.ixsavan.registry;

import com.ixsavan.ExposureSpace;
import com.ixsavan.item.TelescopicLensItem;
import com.ixsavan.lens.LensTier;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_7706;
import net.minecraft.class_7924;

public final class ModItems {

    private static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create(ExposureSpace.MOD_ID, class_7924.field_41197);

    public static final RegistrySupplier<class_1747> ANALYZER =
            ITEMS.register("analyzer", () -> new class_1747(ModBlocks.ANALYZER.get(), new class_1792.class_1793()));

    /** The camera filter that lets the viewfinder see cosmic objects ({@code exposure_space:space_filter}). */
    public static final RegistrySupplier<class_1792> SPACE_FILTER =
            ITEMS.register("space_filter", () -> new class_1792(new class_1792.class_1793().method_7889(1)));

    /** The mod's own lenses; the lowest tier is the other add-on's lens. */
    public static final RegistrySupplier<TelescopicLensItem> TELESCOPIC_LENS = ITEMS.register("telescopic_lens",
            () -> new TelescopicLensItem(LensTier.NORMAL, new class_1792.class_1793().method_7889(1)));
    public static final RegistrySupplier<TelescopicLensItem> SCULK_TELESCOPIC_LENS = ITEMS.register("sculk_telescopic_lens",
            () -> new TelescopicLensItem(LensTier.SCULK, new class_1792.class_1793().method_7889(1)));

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private ModItems() {}

    public static void init() {
        ITEMS.register();
        // The append comes after ITEMS.register() because it resolves every supplier with get().
        // The tab receives the items in this order, and GameResourcesTest compares that order
        // exactly.
        CreativeTabRegistry.append(class_7706.field_41060,
                ANALYZER.get(), SPACE_FILTER.get(), TELESCOPIC_LENS.get(), SCULK_TELESCOPIC_LENS.get());
    }
}
