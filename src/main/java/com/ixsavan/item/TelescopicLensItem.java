package com.ixsavan.item;

import com.ixsavan.lens.LensTier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;

/** A camera lens whose tier decides which cosmic objects the camera can detect. */
public class TelescopicLensItem extends class_1792 {

    private final LensTier tier;

    public TelescopicLensItem(LensTier tier, class_1792.class_1793 settings) {
        super(settings);
        this.tier = tier;
    }

    /** The lens tier of the stack's item, or null when it is not a telescopic lens. */
    @Nullable
    public static LensTier tierOf(class_1799 stack) {
        return stack.method_7909() instanceof TelescopicLensItem lens ? lens.tier : null;
    }
}
