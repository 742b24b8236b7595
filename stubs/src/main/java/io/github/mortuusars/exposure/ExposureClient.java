// Stand-in for the camera mod's client side: its photograph renderer, which draws nothing here.
package io.github.mortuusars.exposure;

import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public final class ExposureClient {
    private static final PhotographRenderer RENDERER = new PhotographRenderer();

    private ExposureClient() {}

    public static PhotographRenderer photographRenderer() {
        return RENDERER;
    }

    public static final class PhotographRenderer {
        /** Renders the photograph's image; true when the stack carries a frame to render. */
        public boolean render(class_1799 stack, boolean flipX, boolean flipY, class_4587 poseStack,
                              class_4597 bufferSource, int packedLight, int r, int g, int b, int a) {
            return stack.method_57824(Exposure.PHOTOGRAPH_FRAME) != null;
        }
    }
}
