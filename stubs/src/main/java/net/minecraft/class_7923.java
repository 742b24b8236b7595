// Stand-in for Minecraft's Registries: the built-in registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(
            class_5321.method_29180(class_2960.method_60655("minecraft", "item")), class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(
            class_5321.method_29180(class_2960.method_60655("minecraft", "data_component_type")), null);

    private class_7923() {}
}
