// Stand-in for Minecraft's Item.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public int method_7882() {
        return maxCount;
    }

    @Override
    public String toString() {
        // Gives the full namespaced id here, where Minecraft's Item.toString gives only the id's
        // path.
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }

    /** Stand-in for Item.Settings. */
    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
