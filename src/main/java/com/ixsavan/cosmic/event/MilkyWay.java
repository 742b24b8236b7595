package com.ixsavan.cosmic.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_2540;

/**
 * The Milky Way band across the sky.
 *
 * @param yaw       compass direction the band points, in degrees; may be empty
 * @param tilt      how steeply the plane leans, clamped to 15..90°
 * @param intensity brightness multiplier, clamped to [0, 3]; 0 turns the band off
 * @param color     band tint
 */
public record MilkyWay(Optional<Float> yaw, float tilt, float intensity, int color) {

    /**
     * Missing keys fall back to tilt 62, intensity 1 and tint 0xCFDCFF; an absent yaw stays empty
     * rather than taking a default.
     */
    public static final Codec<MilkyWay> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.FLOAT.optionalFieldOf("yaw").forGetter(MilkyWay::yaw),
            Codec.FLOAT.optionalFieldOf("tilt", 62F).forGetter(MilkyWay::tilt),
            Codec.FLOAT.optionalFieldOf("intensity", 1F).forGetter(MilkyWay::intensity),
            SkyColor.CODEC.optionalFieldOf("color", 0xCFDCFF).forGetter(MilkyWay::color)
    ).apply(inst, MilkyWay::new));

    public MilkyWay {
        // Clamping here covers codec decoding, network reads and direct construction alike, e.g.
        // tilt 100 becomes 90 and intensity -1 becomes 0.
        tilt = Math.max(15F, Math.min(90F, tilt));
        intensity = Math.max(0F, Math.min(3F, intensity));
    }

    /**
     * Field order must match read exactly: yaw, tilt, intensity, color.
     */
    public void write(class_2540 buf) {
        buf.method_37435(yaw, (b, v) -> b.method_52941(v));
        buf.method_52941(tilt);
        buf.method_52941(intensity);
        buf.method_53002(color);
    }

    public static MilkyWay read(class_2540 buf) {
        Optional<Float> yaw = buf.method_37436(class_2540::readFloat);
        float tilt = buf.readFloat();
        float intensity = buf.readFloat();
        int color = buf.readInt();
        return new MilkyWay(yaw, tilt, intensity, color);
    }
}
