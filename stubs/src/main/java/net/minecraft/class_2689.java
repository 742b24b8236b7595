// Stand-in for Minecraft's StateManager; its Builder collects a block's properties.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2689 {
    private class_2689() {}

    public static final class class_2690 {
        final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690 method_11667(class_2769<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }
    }
}
