/*
 * Groups an event's three optional sky effects: meteors, aurora and milky way. CODEC turns any
 * missing key into an empty Optional. write and read move each part as an optional sub-record in
 * one fixed order, delegating to that part's own methods.
 */
package com.ixsavan.cosmic.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.class_2540;

/**
 * Оформление ночного неба события: метеоры, сияние, Млечный Путь.
 * Каждое поле опционально; пустое — эффект выключен, несколько — все вместе.
 */
public record EventSky(
    Optional<MeteorShower> meteors,
    Optional<Aurora> aurora,
    Optional<MilkyWay> milkyWay
) {
    /**
     * Used as the codec default when an event has no sky key.
     */
    public static final EventSky NONE = new EventSky(Optional.empty(), Optional.empty(), Optional.empty());

    public static final Codec<EventSky> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        MeteorShower.CODEC.optionalFieldOf("meteors").forGetter(EventSky::meteors),
        Aurora.CODEC.optionalFieldOf("aurora").forGetter(EventSky::aurora),
        MilkyWay.CODEC.optionalFieldOf("milky_way").forGetter(EventSky::milkyWay)
    ).apply(inst, EventSky::new));

    /**
     * True only when all three effects are absent, as for NONE.
     */
    public boolean isEmpty() {
        return meteors.isEmpty() && aurora.isEmpty() && milkyWay.isEmpty();
    }

    /**
     * Meteors, aurora, milky way: read depends on this exact order.
     */
    public void write(class_2540 buf) {
        buf.method_37435(meteors, (b, m) -> m.write(b));
        buf.method_37435(aurora, (b, a) -> a.write(b));
        buf.method_37435(milkyWay, (b, m) -> m.write(b));
    }

    /**
     * Left-to-right argument evaluation consumes the parts in the order write produced them.
     */
    public static EventSky read(class_2540 buf) {
        return new EventSky(
            buf.method_37436(MeteorShower::read),
            buf.method_37436(Aurora::read),
            buf.method_37436(MilkyWay::read)
        );
    }
}
