// Stand-in for Minecraft's ItemEntity: an item stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_243 pos;
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.pos = new class_243(x, y, z);
        this.stack = stack;
    }

    @Override
    public String toString() {
        return stack + " at " + pos.field_1352 + " " + pos.field_1351 + " " + pos.field_1350;
    }
}
