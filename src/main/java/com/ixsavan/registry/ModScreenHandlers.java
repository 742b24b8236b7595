/*
 * Registers the Analyzer's menu type through a deferred register over the menu registry.
 * AnalyzerScreenHandler's constructor reads ANALYZER.get(), so init() must run before any Analyzer
 * menu is built. MenuRegistry.of is given the two-argument constructor, the one that builds the
 * client's copy.
 */
package com.ixsavan.registry;

import com.ixsavan.ExposureSpace;
import com.ixsavan.screen.AnalyzerScreenHandler;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_3917;
import net.minecraft.class_7924;

public final class ModScreenHandlers {

    private static final DeferredRegister<class_3917<?>> MENUS = DeferredRegister.create(ExposureSpace.MOD_ID, class_7924.field_41207);

    /** The client builds its copy of the Analyzer menu through this type. */
    public static final RegistrySupplier<class_3917<AnalyzerScreenHandler>> ANALYZER =
            MENUS.register("analyzer", () -> MenuRegistry.of(AnalyzerScreenHandler::new));

    private ModScreenHandlers() {}

    public static void init() {
        MENUS.register();
    }
}
