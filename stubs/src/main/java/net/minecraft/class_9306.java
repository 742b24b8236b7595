// Stand-in for Minecraft's TradedItem: what a villager asks for.
package net.minecraft;

public final class class_9306 {
    private final class_1935 item;
    private final int count;

    public class_9306(class_1935 item, int count) {
        this.item = item;
        this.count = count;
    }

    class_1799 stack() {
        return new class_1799(item, count);
    }
}
