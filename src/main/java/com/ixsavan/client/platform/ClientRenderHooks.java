package com.ixsavan.client.platform;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_4587;

/** Fabric's world-render events. */
@Environment(EnvType.CLIENT)
public final class ClientRenderHooks {

    private ClientRenderHooks() {}

    /** Runs the consumer with the frame's matrix stack after the world has been drawn. */
    public static void registerWorldLast(Consumer<class_4587> consumer) {
        WorldRenderEvents.LAST.register(context -> consumer.accept(context.matrixStack()));
    }
}
