package com.ixsavan.cosmic.event;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Событие ночного неба (datapack-реестр cosmic_event или внешний файл). Описывает и логику выбора
 * (имя/вес/множители), и оформление ночного неба ({@link EventSky}) — всё через CODEC.
 */
public record CosmicEvent(
    String nameKey,                 // ключ перевода названия
    String descriptionKey,          // ключ перевода описания; по умолчанию ""
    int weight,                     // вес в пуле случайного выбора дня
    float luckMultiplier,           // множитель удачи
    float analysisSpeedMultiplier,  // множитель скорости анализа
    List<class_2960> exclusiveObjects, // эти объекты видны только при этом событии
    EventSky sky                    // оформление ночного неба (см. EventSky)
) {
    /**
     * Only name_key is required. A minimal event is just a name key with weight 10, multipliers 1,
     * no exclusive objects and EventSky.NONE.
     */
    public static final Codec<CosmicEvent> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        Codec.STRING.fieldOf("name_key").forGetter(CosmicEvent::nameKey),
        Codec.STRING.optionalFieldOf("description_key", "").forGetter(CosmicEvent::descriptionKey),
        Codec.INT.optionalFieldOf("weight", 10).forGetter(CosmicEvent::weight),
        Codec.FLOAT.optionalFieldOf("luck_multiplier", 1f).forGetter(CosmicEvent::luckMultiplier),
        Codec.FLOAT.optionalFieldOf("analysis_speed_multiplier", 1f).forGetter(CosmicEvent::analysisSpeedMultiplier),
        class_2960.field_25139.listOf().optionalFieldOf("exclusive_objects", List.of()).forGetter(CosmicEvent::exclusiveObjects),
        EventSky.CODEC.optionalFieldOf("sky", EventSky.NONE).forGetter(CosmicEvent::sky)
    ).apply(inst, CosmicEvent::new));

    /**
     * The write order must mirror read() exactly. Sky goes last and its own encoding is nested
     * into this same stream.
     */
    public void write(class_2540 buf) {
        buf.method_10814(nameKey);
        buf.method_10814(descriptionKey);
        buf.method_10804(weight);
        buf.method_52941(luckMultiplier);
        buf.method_52941(analysisSpeedMultiplier);
        buf.method_34062(exclusiveObjects, (b, id) -> b.method_10812(id));
        sky.write(buf);
    }

    public static CosmicEvent read(class_2540 buf) {
        String name = buf.method_19772();
        String desc = buf.method_19772();
        // Weight is not clamped here. The manager counts a negative weight as zero, so such an
        // event is never picked.
        int weight = buf.method_10816();
        float luck = buf.readFloat();
        float speed = buf.readFloat();
        List<class_2960> excl = buf.method_34066(b -> b.method_10810());
        EventSky sky = EventSky.read(buf);
        return new CosmicEvent(name, desc, weight, luck, speed, excl, sky);
    }
}
