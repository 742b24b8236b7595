/*
 * Describes a discoverable sky object that is decoded from data through CODEC and sent to clients
 * through STREAM_CODEC. The network form carries only display fields, tier, chance, size, sky
 * placement and wiki name; baseAnalysisTicks and rewards are not sent and come back as 1200 and an
 * empty list. The nested SkyPlacement holds a reference sky position plus hourly rates, and at
 * turns a day-time into the moved position by wrapping yaw and folding pitch.
 */
package com.ixsavan.cosmic;

import com.ixsavan.lens.LensTier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * A discoverable astronomical object.
 */
public record CosmicObject(
        String nameKey,
        String descriptionKey,
        String typeKey,
        LensTier requiredTier,
        int baseAnalysisTicks,
        float appearanceChance,
        class_2960 catalogTexture,
        List<class_1799> rewards,
        Optional<SkyPlacement> sky,
        float size,
        Optional<String> wikipedia) {

    /**
     * Apparent sky position in degrees, with optional proper motion.
     *
     * <p>The placement at a given day-time derives from this reference
     * position as {@code yaw(t) = yaw + yaw_per_hour × h} (wrapped into
     * [0, 360)), where {@code h = (dayTime % 24000) / 1000}. A non-zero
     * {@code pitch_per_hour} moves pitch as a triangle wave within
     * {@code [-88°, -2°]}. Rates of 0 give a fixed position.</p>
     *
     * <p>A negative {@code heading} means none was set; {@code trail}
     * defaults to 0.</p>
     */
    public record SkyPlacement(float yaw, float pitch, float spread,
                               float yawPerHour, float pitchPerHour,
                               float heading, float trail) {
        /**
         * Only yaw and pitch are required; omitted fields default to spread 10, both rates 0,
         * heading -1 and trail 0, which gives a fixed placement without a heading.
         */
        public static final Codec<SkyPlacement> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.FLOAT.fieldOf("yaw").forGetter(SkyPlacement::yaw),
                Codec.FLOAT.fieldOf("pitch").forGetter(SkyPlacement::pitch),
                Codec.FLOAT.optionalFieldOf("spread", 10f).forGetter(SkyPlacement::spread),
                Codec.FLOAT.optionalFieldOf("yaw_per_hour", 0f).forGetter(SkyPlacement::yawPerHour),
                Codec.FLOAT.optionalFieldOf("pitch_per_hour", 0f).forGetter(SkyPlacement::pitchPerHour),
                Codec.FLOAT.optionalFieldOf("heading", -1f).forGetter(SkyPlacement::heading),
                Codec.FLOAT.optionalFieldOf("trail", 0f).forGetter(SkyPlacement::trail)
        ).apply(inst, SkyPlacement::new));

        /**
         * Seven floats in fixed order; the reader works because Java evaluates constructor
         * arguments left to right, matching the writer's order.
         */
        public static final class_9139<ByteBuf, SkyPlacement> STREAM_CODEC = class_9139.method_56437(
                (buf, s) -> {
                    buf.writeFloat(s.yaw);
                    buf.writeFloat(s.pitch);
                    buf.writeFloat(s.spread);
                    buf.writeFloat(s.yawPerHour);
                    buf.writeFloat(s.pitchPerHour);
                    buf.writeFloat(s.heading);
                    buf.writeFloat(s.trail);
                },
                buf -> new SkyPlacement(buf.readFloat(), buf.readFloat(), buf.readFloat(),
                        buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));

        /** Static placement (no proper motion). */
        public SkyPlacement(float yaw, float pitch, float spread) {
            // Uses the same defaults as CODEC for everything but spread.
            this(yaw, pitch, spread, 0f, 0f, -1f, 0f);
        }

        /**
         * write and read wrap STREAM_CODEC so CosmicObject's stream codec writes and reads the
         * same seven-float layout.
         */
        public void write(class_2540 buf) {
            STREAM_CODEC.encode(buf, this);
        }

        public static SkyPlacement read(class_2540 buf) {
            return STREAM_CODEC.decode(buf);
        }

        /**
         * Only the two rates count; heading and trail alone never make a placement move.
         */
        public boolean moving() {
            return yawPerHour != 0f || pitchPerHour != 0f;
        }

        /** Whether a heading was set. */
        public boolean hasHeading() {
            // Zero counts as a set heading; only negative values, such as the default -1, mean
            // none.
            return heading >= 0f;
        }

        /**
         * Angular speed in degrees per tick, with the yaw rate scaled by
         * the cosine of the pitch.
         */
        public float speed() {
            // Scaling by the cosine of the reference pitch shrinks yaw motion away from the
            // horizon; with yawPerHour 10, pitch -60 and pitchPerHour 0, y is 5 and the speed is 5
            // / 1000 = 0.005, since an hour here is 1000 ticks.
            double y = yawPerHour * Math.cos(Math.toRadians(pitch));
            return (float) (Math.hypot(y, pitchPerHour) / 1000.0);
        }

        /** Placement at the given game day-time; identity when not
         *  {@link #moving()}. */
        public SkyPlacement at(long dayTime) {
            if (!moving()) return this;
            // One hour is 1000 ticks of a 24000-tick day, so dayTime 30000 gives 6000 and 6.0
            // hours; a negative dayTime yields negative hours because Java's remainder keeps the
            // sign.
            double hours = (dayTime % 24000L) / 1000.0;
            // The double modulo wraps both directions: yaw 350 plus 15 per hour for 2 hours gives
            // 380, then 20; a raw -30 becomes 330.
            float y = (float) (((yaw + yawPerHour * hours) % 360.0 + 360.0) % 360.0);
            float p = pitch;
            if (pitchPerHour != 0f) {
                // Triangle-wave reflection keeps pitch within [-88, -2].
                final double range = 86.0;
                // Phase measures distance below -2 plus motion; with pitch -30, rate 10 and 6
                // hours, phase is 28 + 60 = 88.
                double phase = Math.abs(pitch + 2.0) + pitchPerHour * hours;
                double m = (phase % (2 * range) + 2 * range) % (2 * range);
                // Phases past 86 fold back: m 88 becomes 172 - 88 = 84, so p is -86, while at hour
                // 0 m is 28 and p returns the original -30.
                p = (float) (-2.0 - (m <= range ? m : (2 * range - m)));
            }
            // The result keeps the rates, so applying at to it again would advance from the
            // already moved position.
            return new SkyPlacement(y, p, spread, yawPerHour, pitchPerHour, heading, trail);
        }
    }

    /**
     * name_key, required_tier and catalog_texture are required; other fields take the defaults
     * given here, and sky and wikipedia stay empty when absent.
     */
    public static final Codec<CosmicObject> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("name_key").forGetter(CosmicObject::nameKey),
            Codec.STRING.optionalFieldOf("description_key", "").forGetter(CosmicObject::descriptionKey),
            Codec.STRING.optionalFieldOf("type_key", "type.exposure_space.unknown").forGetter(CosmicObject::typeKey),
            LensTier.CODEC.fieldOf("required_tier").forGetter(CosmicObject::requiredTier),
            Codec.INT.optionalFieldOf("base_analysis_ticks", 1200).forGetter(CosmicObject::baseAnalysisTicks),
            Codec.FLOAT.optionalFieldOf("appearance_chance", 1.0f).forGetter(CosmicObject::appearanceChance),
            class_2960.field_25139.fieldOf("catalog_texture").forGetter(CosmicObject::catalogTexture),
            class_1799.field_24671.listOf().optionalFieldOf("rewards", List.of()).forGetter(CosmicObject::rewards),
            SkyPlacement.CODEC.optionalFieldOf("sky").forGetter(CosmicObject::sky),
            Codec.FLOAT.optionalFieldOf("size", 24f).forGetter(CosmicObject::size),
            Codec.STRING.optionalFieldOf("wikipedia").forGetter(CosmicObject::wikipedia)
    ).apply(inst, CosmicObject::new));

    public static final class_9139<class_9129, CosmicObject> STREAM_CODEC = class_9139.method_56437(
            (buf, o) -> {
                // Field order here must match the reader below exactly; baseAnalysisTicks and
                // rewards are not written.
                buf.method_10814(o.nameKey);
                buf.method_10814(o.descriptionKey);
                buf.method_10814(o.typeKey);
                buf.method_10817(o.requiredTier);
                buf.method_10812(o.catalogTexture);
                // Both floats are written with method_52941 and read back with readFloat, chance
                // before size.
                buf.method_52941(o.appearanceChance);
                buf.method_52941(o.size);
                // The optional sky placement is written with its own stream codec and read back
                // below with SkyPlacement.read.
                buf.method_37435(o.sky, (b, s) -> s.write(b));
                // The optional wiki name is written as a string, read back with the matching
                // string read.
                buf.method_37435(o.wikipedia, (b, w) -> b.method_10814(w));
            },
            buf -> {
                String name = buf.method_19772();
                String desc = buf.method_19772();
                String type = buf.method_19772();
                LensTier tier = buf.method_10818(LensTier.class);
                class_2960 tex = buf.method_10810();
                float chance = buf.readFloat();
                float size = buf.readFloat();
                Optional<SkyPlacement> sky = buf.method_37436(SkyPlacement::read);
                Optional<String> wiki = buf.method_37436(b -> b.method_19772());
                // The ticks and rewards not sent are filled with the CODEC default of 1200 and an
                // empty list, so a decoded object may differ from the one encoded.
                return new CosmicObject(name, desc, type, tier, 1200, chance, tex, List.of(), sky, size, wiki);
            });
}
