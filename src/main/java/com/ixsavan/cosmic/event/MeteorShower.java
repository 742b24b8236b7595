/*
 * Describes an event's meteor shower: an optional radiant direction, a rate, a fireball
 * probability and two color palettes. CODEC fills absent keys with defaults. write and read carry
 * the same fields in a fixed order. The compact constructor clamps the numbers and replaces empty
 * palettes with the defaults, so any instance built through it has in-range values and non-empty
 * color lists.
 */
package com.ixsavan.cosmic.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2540;

/** Метеорный поток события. */
public record MeteorShower(
    Optional<Radiant> radiant,
    float perMinute,
    float fireballChance,
    List<Integer> colors,
    List<Integer> fireballColors
) {
    /**
     * Default meteor palette, used as the codec default and as the fallback for an empty list.
     */
    private static final List<Integer> COLORS = List.of(0xFFFFFF, 0xFFF1C8, 0xD8ECFF);
    /** Цвета болидов по умолчанию. */
    private static final List<Integer> FIREBALL_COLORS = List.of(0xFFD27A, 0xB8FFC4, 0xA8D8FF);

    /**
     * Defaults of 40 per minute and 0.08 fireball chance already lie inside the constructor's
     * ranges.
     */
    public static final Codec<MeteorShower> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        Radiant.CODEC.optionalFieldOf("radiant").forGetter(MeteorShower::radiant),
        Codec.FLOAT.optionalFieldOf("per_minute", 40f).forGetter(MeteorShower::perMinute),
        Codec.FLOAT.optionalFieldOf("fireball_chance", 0.08f).forGetter(MeteorShower::fireballChance),
        SkyColor.CODEC.listOf().optionalFieldOf("colors", COLORS).forGetter(MeteorShower::colors),
        SkyColor.CODEC.listOf().optionalFieldOf("fireball_colors", FIREBALL_COLORS).forGetter(MeteorShower::fireballColors)
    ).apply(inst, MeteorShower::new));

    public MeteorShower {
        // Rate is held to 0..600, e.g. 900 becomes 600 and -5 becomes 0.
        perMinute = Math.max(0f, Math.min(600f, perMinute));
        // Probability is held to 0..1, e.g. 1.5 becomes 1.
        fireballChance = Math.max(0f, Math.min(1f, fireballChance));
        // An explicit "colors": [] falls back to the defaults, so neither palette is empty after
        // construction.
        if (colors.isEmpty()) colors = COLORS;
        if (fireballColors.isEmpty()) fireballColors = FIREBALL_COLORS;
    }

    public void write(class_2540 buf) {
        // Inside the optional, yaw comes before pitch, matching the two float reads in read.
        buf.method_37435(radiant, (b, r) -> {
            b.method_52941(r.yaw());
            b.method_52941(r.pitch());
        });
        buf.method_52941(perMinute);
        buf.method_52941(fireballChance);
        // Each list is written element by element as ints; read rebuilds it with the matching int
        // reader.
        buf.method_34062(colors, (b, c) -> b.method_53002(c));
        buf.method_34062(fireballColors, (b, c) -> b.method_53002(c));
    }

    public static MeteorShower read(class_2540 buf) {
        // Fields come back in write's order and go through the constructor, so received values are
        // clamped again and empty lists replaced.
        Optional<Radiant> radiant = buf.method_37436(b -> new Radiant(b.readFloat(), b.readFloat()));
        float perMinute = buf.readFloat();
        float fireballChance = buf.readFloat();
        List<Integer> colors = buf.method_34066(b -> b.readInt());
        List<Integer> fireballColors = buf.method_34066(b -> b.readInt());
        return new MeteorShower(radiant, perMinute, fireballChance, colors, fireballColors);
    }

    /** Радиант — точка, откуда разлетаются метеоры (yaw/pitch). */
    public record Radiant(float yaw, float pitch) {
        /**
         * Unlike the shower's other keys, yaw and pitch have no defaults and are required whenever
         * a radiant object is given.
         */
        public static final Codec<Radiant> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.FLOAT.fieldOf("yaw").forGetter(Radiant::yaw),
            Codec.FLOAT.fieldOf("pitch").forGetter(Radiant::pitch)
        ).apply(inst, Radiant::new));
    }
}
