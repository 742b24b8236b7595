/*
 * Registers two data component types for photographs, a boolean flag and an identifier. Both are
 * given a persistent codec through method_57881, so their values are saved with the item stack.
 */
package com.ixsavan.registry;

import com.ixsavan.ExposureSpace;
import com.mojang.serialization.Codec;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_2960;
import net.minecraft.class_7924;
import net.minecraft.class_9331;

/** Data components the Analyzer puts on photographs. */
public final class ModComponents {

    /**
     * Deferred until init calls register, so the suppliers below resolve only after that.
     */
    private static final DeferredRegister<class_9331<?>> COMPONENTS =
            DeferredRegister.create(ExposureSpace.MOD_ID, class_7924.field_49659);

    /** The photograph was studied by an Analyzer. */
    public static final RegistrySupplier<class_9331<Boolean>> ANALYZED = COMPONENTS.register("analyzed",
            () -> class_9331.<Boolean>method_57873().method_57881(Codec.BOOL).method_57880());

    /** The cosmic object the photograph shows. */
    public static final RegistrySupplier<class_9331<class_2960>> CAPTURED_OBJECT = COMPONENTS.register("captured_object",
            () -> class_9331.<class_2960>method_57873().method_57881(class_2960.field_25139).method_57880());

    private ModComponents() {}

    public static void init() {
        // Pushes both component types to the game registry; this must run before any stack reads
        // them.
        COMPONENTS.register();
    }
}
