// Stand-in for Minecraft's NbtOps: DynamicOps over NBT trees.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class class_2509 implements DynamicOps<class_2520> {
    public static final class_2509 field_11560 = new class_2509();

    private class_2509() {}

    @Override
    public class_2520 createNumeric(Number value) {
        // The number keeps its Java type; Minecraft's NbtOps makes every number a double element.
        return new class_2514(value);
    }

    @Override
    public class_2520 createString(String value) {
        return new class_2519(value);
    }

    @Override
    public class_2520 createBoolean(boolean value) {
        return new class_2514((byte) (value ? 1 : 0));
    }

    @Override
    public class_2520 createList(Stream<class_2520> values) {
        class_2499 list = new class_2499();
        values.forEach(list::add);
        return list;
    }

    @Override
    public class_2520 createMap(Map<String, class_2520> fields) {
        class_2487 compound = new class_2487();
        fields.forEach(compound::method_10566);
        return compound;
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        return input instanceof class_2514 n ? DataResult.success(n.value()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2519 s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(class_2520 input) {
        // Tests intValue, so 256 reads as true; DynamicOps' default tests byteValue, giving false.
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }

    @Override
    public DataResult<Stream<class_2520>> getStream(class_2520 input) {
        return input instanceof class_2499 l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<Map<String, class_2520>> getMapValues(class_2520 input) {
        return input instanceof class_2487 c ? DataResult.success(new LinkedHashMap<>(c.entries))
                : DataResult.error(() -> "Not a compound: " + input);
    }
}
