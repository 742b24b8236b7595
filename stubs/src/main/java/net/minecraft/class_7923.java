// Stand-in for Minecraft's Registries: the built-in registries.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2378<?>> field_41167 = new class_2378<>(
            class_5321.method_29180(class_2960.method_60655("minecraft", "root")), null);
    public static final class_2378<class_1792> field_41178 = create(class_7924.field_41197, "air");
    /**
     * No default id is given here, although Minecraft's block registry defaults to air.
     */
    public static final class_2378<class_2248> field_41175 = create(class_7924.field_41254, null);
    public static final class_2378<class_2591<?>> field_41181 = create(class_7924.field_41255, null);
    public static final class_2378<class_3917<?>> field_41187 = create(class_7924.field_41207, null);
    public static final class_2378<class_9331<?>> field_49658 = create(class_7924.field_49659, null);

    private class_7923() {}

    private static <T> class_2378<T> create(class_5321<class_2378<T>> key, String defaultId) {
        return class_2378.method_10230(field_41167, key.method_29177(),
                new class_2378<>(key, defaultId == null ? null : class_2960.method_60655("minecraft", defaultId)));
    }
}
