// Stand-in for Minecraft's SimpleInventory: a plain inventory of a given size.
package net.minecraft;

public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) {
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    public int method_5439() { return stacks.size(); }
    public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }
    public class_1799 method_5438(int slot) { return stacks.get(slot); }
    public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(stacks, slot, amount); }
    public class_1799 method_5441(int slot) { return class_1262.method_5428(stacks, slot); }
    /**
     * The game's SimpleInventory also caps the count and marks itself dirty here.
     */
    public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
    public void method_5431() { }
    public boolean method_5443(class_1657 player) { return true; }
    public void method_5448() { stacks.clear(); }
}
