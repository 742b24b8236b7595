package com.ixsavan.cosmic.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Locale;

/** An RGB colour in data files, written as "#RRGGBB" or as a plain number. */
public final class SkyColor {

    public static final Codec<Integer> CODEC = Codec.withAlternative(Codec.INT,
            Codec.STRING.comapFlatMap(SkyColor::parse, rgb -> String.format(Locale.ROOT, "#%06X", rgb)));

    private SkyColor() {}

    private static DataResult<Integer> parse(String text) {
        if (text.matches("#[0-9a-fA-F]{6}")) return DataResult.success(Integer.parseInt(text.substring(1), 16));
        return DataResult.error(() -> "Not a \"#RRGGBB\" colour: " + text);
    }
}
