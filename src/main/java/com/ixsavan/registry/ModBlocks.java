/*
 * Registers the Analyzer block under the mod's id through a deferred register that init pushes to
 * the game registry.
 */
package com.ixsavan.registry;

import com.ixsavan.ExposureSpace;
import com.ixsavan.block.AnalyzerBlock;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2248;
import net.minecraft.class_4970;
import net.minecraft.class_7924;

public final class ModBlocks {

    private static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create(ExposureSpace.MOD_ID, class_7924.field_41254);

    /**
     * Built with the default block settings from method_9637, so no strength or sound is set here.
     */
    public static final RegistrySupplier<AnalyzerBlock> ANALYZER =
            BLOCKS.register("analyzer", () -> new AnalyzerBlock(class_4970.class_2251.method_9637()));

    private ModBlocks() {}

    public static void init() {
        BLOCKS.register();
    }
}
