// Stand-in for Minecraft's NbtCompound: named NBT elements.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    final Map<String, class_2520> entries = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, element);
    }

    public void method_10582(String key, String value) {
        entries.put(key, new class_2519(value));
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.method_10714() : "";
    }

    public void method_10569(String key, int value) {
        entries.put(key, new class_2514(value));
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof class_2514 n ? n.method_10701() : 0;
    }

    public void method_10548(String key, float value) {
        entries.put(key, new class_2514(value));
    }

    public float method_10583(String key) {
        return entries.get(key) instanceof class_2514 n ? n.method_10700() : 0f;
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, new class_2514((byte) (value ? 1 : 0)));
    }

    public boolean method_10577(String key) {
        return method_10550(key) != 0;
    }

    /** The UUID is kept as its text here. */
    public void method_25927(String key, UUID value) {
        entries.put(key, new class_2519(value.toString()));
    }

    /**
     * A 36-character string of lowercase hex and dashes counts as a UUID here; Minecraft's
     * compound checks for a four-int array.
     */
    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2519 s && s.value().matches("[0-9a-f-]{36}");
    }

    public UUID method_25926(String key) {
        return UUID.fromString(method_10558(key));
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && entries.equals(c.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }
}
