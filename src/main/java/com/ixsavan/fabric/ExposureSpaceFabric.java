/*
 * Hands Fabric's common start to the shared ExposureSpace.init setup.
 */
package com.ixsavan.fabric;

import com.ixsavan.ExposureSpace;

import net.fabricmc.api.ModInitializer;

/** Fabric's "main" entrypoint. */
public final class ExposureSpaceFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        ExposureSpace.init();
    }
}
