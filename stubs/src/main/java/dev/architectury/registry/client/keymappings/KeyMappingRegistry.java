// Stand-in for Architectury's KeyMappingRegistry: adds key bindings to the game's options.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyMappingRegistry {
    private static final List<class_304> KEYS = new ArrayList<>();

    private KeyMappingRegistry() {}

    public static void register(class_304 binding) {
        KEYS.add(binding);
    }
}
