/*
 * Holds one frame's view through the held camera. update recomputes every field from the given
 * stack. It resets all of them to false or null when that stack is not an Exposure camera in one
 * of the player's hands, so no value from an earlier frame survives.
 */
package com.ixsavan.client.hud;

import com.ixsavan.integration.exposure.ExposureCompat;
import com.ixsavan.lens.LensTier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/** What the viewfinder sees this frame: the held camera, its filter and lens, and whether it is night. */
@Environment(EnvType.CLIENT)
public final class ViewfinderState {

    public boolean holdingCamera;
    public boolean hasFilter;
    @Nullable public LensTier lens;
    public boolean night;
    public boolean cameraActive;

    public void update(class_310 client, class_1799 cameraStack) {
        holdingCamera = client.field_1724 != null && client.field_1687 != null
                && ExposureCompat.isExposureCamera(cameraStack) && inHand(client, cameraStack);
        if (!holdingCamera) {
            hasFilter = false;
            lens = null;
            night = false;
            cameraActive = false;
            return;
        }
        // Filter and lens are read through the world's registries, which needs the non-null world
        // checked above.
        class_7225.class_7874 registries = client.field_1687.method_30349();
        hasFilter = ExposureCompat.hasSpaceFilterInstalled(cameraStack, registries);
        lens = ExposureCompat.installedLensTier(cameraStack, registries);
        // Day time wraps at 24000 and night is 13000 to 23000 inclusive; for example 37000 gives
        // 13000, which counts as night.
        long time = client.field_1687.method_8532() % 24000L;
        night = time >= 13000L && time <= 23000L;
        cameraActive = ExposureCompat.isCameraActive(cameraStack);
    }

    private static boolean inHand(class_310 client, class_1799 stack) {
        for (class_1268 hand : class_1268.values()) {
            if (class_1799.method_31577(client.field_1724.method_5998(hand), stack)) return true;
        }
        return false;
    }
}
