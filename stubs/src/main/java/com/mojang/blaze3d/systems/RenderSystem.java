// Stand-in for Mojang's RenderSystem: draws nothing; it records the textures bound, so a frame can be checked.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2960;

public final class RenderSystem {
    private static final List<class_2960> BOUND = new ArrayList<>();

    private RenderSystem() {}

    /** Stand-in only: the textures bound since the last call, in order. */
    public static List<class_2960> takeBoundTextures() {
        List<class_2960> bound = List.copyOf(BOUND);
        BOUND.clear();
        return bound;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        BOUND.add(texture);
    }

    public static void setShader(Supplier<?> program) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 srcColor, GlStateManager.class_4534 dstColor,
                                         GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }
}
