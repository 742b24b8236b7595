/*
 * Describes the aurora part of an event's night sky and carries it both as JSON through CODEC and
 * over a buffer through write and read. The compact constructor clamps span and intensity, so the
 * limits hold whichever path builds the record.
 */
package com.ixsavan.cosmic.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_2540;

/** Северное сияние события. yaw — направление в градусах (опционально); span и intensity зажаты в допустимые пределы. */
public record Aurora(
    Optional<Float> yaw,
    float span,
    float intensity,
    int bottom,
    int top
) {
    public static final Codec<Aurora> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        Codec.FLOAT.optionalFieldOf("yaw").forGetter(Aurora::yaw),
        Codec.FLOAT.optionalFieldOf("span", 140f).forGetter(Aurora::span),
        Codec.FLOAT.optionalFieldOf("intensity", 1f).forGetter(Aurora::intensity),
        SkyColor.CODEC.optionalFieldOf("bottom", 0x4EF08C).forGetter(Aurora::bottom),
        SkyColor.CODEC.optionalFieldOf("top", 0xB45CE6).forGetter(Aurora::top)
    ).apply(inst, Aurora::new));

    /**
     * Runs for codec parsing, buffer reads and direct construction alike; yaw, bottom and top pass
     * through unchanged.
     */
    public Aurora {
        // Span is held to 20..360, e.g. 500 becomes 360 and 5 becomes 20.
        span = Math.max(20f, Math.min(360f, span));
        // Intensity is held to 0..3, e.g. -1 becomes 0 and 4.5 becomes 3.
        intensity = Math.max(0f, Math.min(3f, intensity));
    }

    /**
     * Order is optional yaw, span, intensity, bottom, top; read must consume exactly this order or
     * every later value shifts.
     */
    public void write(class_2540 buf) {
        buf.method_37435(yaw, (b, f) -> b.method_52941(f));
        buf.method_52941(span);
        buf.method_52941(intensity);
        buf.method_53002(bottom);
        buf.method_53002(top);
    }

    public static Aurora read(class_2540 buf) {
        // Java evaluates arguments left to right, which keeps the reads in write's order.
        return new Aurora(buf.method_37436(class_2540::readFloat), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt());
    }
}
