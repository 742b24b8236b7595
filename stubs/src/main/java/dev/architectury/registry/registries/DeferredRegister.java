// Stand-in for Architectury's DeferredRegister: entries made and put into a game registry on register().
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class DeferredRegister<T> {
    private final String modId;
    private final class_5321<class_2378<T>> key;
    private final Map<RegistrySupplier<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(String modId, class_5321<class_2378<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<R> factory) {
        RegistrySupplier<R> supplier = new RegistrySupplier<>(class_2960.method_60655(modId, name));
        entries.put(supplier, factory);
        return supplier;
    }

    /**
     * Calling this twice registers every entry again in this stub, where Architectury throws;
     * entries added after this call stay unregistered here, while Architectury registers them at
     * once.
     */
    @SuppressWarnings("unchecked")
    public void register() {
        class_2378<T> registry = (class_2378<T>) class_7923.field_41167.method_10223(key.method_29177());
        entries.forEach((supplier, factory) -> {
            T value = class_2378.method_10230(registry, supplier.getId(), factory.get());
            ((RegistrySupplier<T>) supplier).set(value);
        });
    }
}
