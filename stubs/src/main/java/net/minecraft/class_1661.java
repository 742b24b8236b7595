// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar) and the off hand.
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public final class_1657 field_7546;
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /**
     * There is no hotbar check: the game gives an empty stack when the selected slot is outside
     * 0-8.
     */
    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    /** Puts the stack into the first empty main slot. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (!field_7547.get(i).method_7960()) continue;
            field_7547.set(i, stack.method_7972());
            stack.method_7939(0);
            return true;
        }
        return false;
    }

    /**
     * The game's size also counts the armor and off-hand slots, 41 in all.
     */
    public int method_5439() { return field_7547.size(); }
    public boolean method_5442() { return field_7547.stream().allMatch(class_1799::method_7960); }
    public class_1799 method_5438(int slot) { return field_7547.get(slot); }
    public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(field_7547, slot, amount); }
    public class_1799 method_5441(int slot) { return class_1262.method_5428(field_7547, slot); }
    public void method_5447(int slot, class_1799 stack) { field_7547.set(slot, stack); }
    public void method_5431() { }
    public boolean method_5443(class_1657 player) { return player == field_7546; }
    public void method_5448() { field_7547.clear(); }
}
