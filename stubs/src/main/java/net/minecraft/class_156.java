// Stand-in for Minecraft's Util: the operating system opens links (recorded here, no browser is started).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_156 {
    private static final class_158 OS = new class_158();

    private class_156() {}

    public static class_158 method_668() {
        return OS;
    }

    /** Stand-in for Util.OperatingSystem. */
    public static final class class_158 {
        private final List<String> opened = new ArrayList<>();

        public void method_670(String url) {
            opened.add(url);
        }

        /** Stand-in only: the links opened so far. */
        public List<String> opened() {
            return opened;
        }
    }
}
