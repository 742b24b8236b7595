package com.ixsavan.lens;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.class_3542;

/** Telescopic lens tiers, lowest first; data files name them in lower case ("normal"). */
public enum LensTier implements class_3542 {
    BAD(1),
    NORMAL(2),
    SCULK(3);

    public static final Codec<LensTier> CODEC = class_3542.method_28140(LensTier::values);

    private final int level;

    LensTier(int level) {
        this.level = level;
    }

    public int level() {
        return level;
    }

    /** A lens sees objects that need its own tier or a lower one. */
    public boolean canDetect(LensTier required) {
        return level >= required.level;
    }

    @Override
    public String method_15434() {
        return name().toLowerCase(Locale.ROOT);
    }
}
