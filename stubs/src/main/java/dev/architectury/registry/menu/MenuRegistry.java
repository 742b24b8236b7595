// Stand-in for Architectury's MenuRegistry: menu types.
package dev.architectury.registry.menu;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;

public final class MenuRegistry {
    private MenuRegistry() {}

    public static <T extends class_1703> class_3917<T> of(SimpleMenuTypeFactory<T> factory) {
        return new class_3917<>(factory::create);
    }

    public interface SimpleMenuTypeFactory<T extends class_1703> {
        T create(int containerId, class_1661 inventory);
    }
}
