// Stand-in for Minecraft's KeyBinding: counts the presses of its key until they are consumed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final class_3675.class_306 key;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.key = type.method_1447(code);
        ALL.add(this);
    }

    /** A key went down: every binding on it counts one press. */
    public static void method_1420(class_3675.class_306 key) {
        ALL.stream().filter(b -> b.key.equals(key)).forEach(b -> b.timesPressed++);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
