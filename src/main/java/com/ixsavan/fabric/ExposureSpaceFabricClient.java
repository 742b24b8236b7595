/*
 * Hands Fabric's client start to ExposureSpaceClient.init, which runs only on the client.
 */
package com.ixsavan.fabric;

import com.ixsavan.client.ExposureSpaceClient;

import net.fabricmc.api.ClientModInitializer;

/** Fabric's "client" entrypoint. */
public final class ExposureSpaceFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ExposureSpaceClient.init();
    }
}
