// Stand-in for Minecraft's Inventories: helpers over lists of stacks.
package net.minecraft;

import java.util.List;

public final class class_1262 {
    private class_1262() {}

    /** Takes up to {@code amount} items out of the slot. */
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        if (slot < 0 || slot >= stacks.size() || stacks.get(slot).method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 stack = stacks.get(slot);
        class_1799 taken = stack.method_7972();
        taken.method_7939(Math.min(amount, stack.method_7947()));
        stack.method_7934(taken.method_7947());
        return taken;
    }

    /** Writes the non-empty stacks as an "Items" list of {Slot, id, count}. */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).method_7960()) continue;
            int slot = i;
            class_1799.field_24671.encodeStart(class_6903.method_46632(class_2509.field_11560, registries), stacks.get(i))
                    .result().ifPresent(tag -> {
                        ((class_2487) tag).method_10569("Slot", slot);
                        list.add(tag);
                    });
        }
        nbt.method_10566("Items", list);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        if (!(nbt.method_10580("Items") instanceof class_2499 list)) return;
        for (class_2520 tag : list) {
            // Read as an int to match the write above, where the game reads a byte masked to
            // 0-255.
            int slot = ((class_2487) tag).method_10550("Slot");
            class_1799.field_24671.parse(class_6903.method_46632(class_2509.field_11560, registries), tag)
                    .result().filter(s -> slot >= 0 && slot < stacks.size()).ifPresent(s -> stacks.set(slot, s));
        }
    }

    /** Empties the slot and returns what it held. */
    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }
}
