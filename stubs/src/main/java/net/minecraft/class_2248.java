// Stand-in for Minecraft's Block: its properties and default state; dropping stacks into the world.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_2248 extends class_4970 {
    private class_2680 defaultState;

    protected class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690 builder = new class_2689.class_2690();
        method_9515(builder);
        Map<class_2769<?>, Comparable<?>> values = new HashMap<>();
        builder.properties.forEach(p -> values.put(p, p.values().get(0)));
        defaultState = new class_2680(this, values);
    }

    protected void method_9515(class_2689.class_2690 builder) {
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    protected final void method_9590(class_2680 state) {
        defaultState = state;
    }

    /** Drops the stack as an item entity at the block position. */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        if (!world.field_9236 && !stack.method_7960()) {
            world.method_8649(new class_1542(world, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, stack));
        }
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(this));
    }
}
