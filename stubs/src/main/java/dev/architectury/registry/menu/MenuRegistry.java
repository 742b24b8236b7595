// Stand-in for Architectury's MenuRegistry: menu types and the client's screens for them.
package dev.architectury.registry.menu;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_437;

public final class MenuRegistry {
    private static final Map<class_3917<?>, ScreenFactory<?, ?>> SCREENS = new HashMap<>();

    private MenuRegistry() {}

    public static <H extends class_1703, S extends class_437> void registerScreenFactory(
            class_3917<? extends H> type, ScreenFactory<H, S> factory) {
        SCREENS.put(type, factory);
    }

    /** Stand-in only: the client makes the screen registered for the menu's type, as the open-screen packet does. */
    @SuppressWarnings("unchecked")
    public static <H extends class_1703> class_437 createScreen(H menu, class_1661 inventory, class_2561 title) {
        ScreenFactory<H, ?> factory = (ScreenFactory<H, ?>) SCREENS.get(menu.method_17358());
        return factory == null ? null : factory.create(menu, inventory, title);
    }

    public interface ScreenFactory<H extends class_1703, S extends class_437> {
        S create(H menu, class_1661 inventory, class_2561 title);
    }

    public static <T extends class_1703> class_3917<T> of(SimpleMenuTypeFactory<T> factory) {
        return new class_3917<>(factory::create);
    }

    public interface SimpleMenuTypeFactory<T extends class_1703> {
        T create(int containerId, class_1661 inventory);
    }
}
