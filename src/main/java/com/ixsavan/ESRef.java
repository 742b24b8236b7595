package com.ixsavan;

import net.minecraft.class_2960;

/** Identifiers in the mod's namespace. */
public final class ESRef {

    private ESRef() {}

    public static class_2960 id(String path) {
        return class_2960.method_60655(ExposureSpace.MOD_ID, path);
    }

    /** A texture under {@code assets/exposure_space/textures/}, e.g. {@code tex("sky/glow.png")}. */
    public static class_2960 tex(String path) {
        return id("textures/" + path);
    }
}
