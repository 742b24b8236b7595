/*
 * Registers the Analyzer's block entity type through a deferred register; init must be called for
 * the entry to reach the game registry.
 */
package com.ixsavan.registry;

import com.ixsavan.ExposureSpace;
import com.ixsavan.block.AnalyzerBlockEntity;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2591;
import net.minecraft.class_7924;

public final class ModBlockEntities {

    private static final DeferredRegister<class_2591<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ExposureSpace.MOD_ID, class_7924.field_41255);

    /**
     * The supplier runs at registration, where ModBlocks.ANALYZER must already resolve. The type
     * accepts only that block, and null is passed as the data fixer type.
     */
    public static final RegistrySupplier<class_2591<AnalyzerBlockEntity>> ANALYZER = BLOCK_ENTITIES.register("analyzer",
            () -> class_2591.class_2592.method_20528(AnalyzerBlockEntity::new, ModBlocks.ANALYZER.get()).method_11034(null));

    private ModBlockEntities() {}

    public static void init() {
        BLOCK_ENTITIES.register();
    }
}
