// Stand-in for Mojang's GlStateManager: the blend factor names.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    public enum class_4535 {
        SRC_ALPHA,
        ONE
    }

    public enum class_4534 {
        ONE,
        ZERO
    }
}
