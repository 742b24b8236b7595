// Stand-in for Minecraft's StringIdentifiable: an enum written by a string name.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * The codec matches enum constants by name and gives an error result for an unknown name.
 */
public interface class_3542 {
    String method_15434();

    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        return Codec.STRING.comapFlatMap(
                name -> Arrays.stream(values.get()).filter(e -> e.method_15434().equals(name)).findFirst()
                        .map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Unknown element name: " + name)),
                class_3542::method_15434);
    }
}
