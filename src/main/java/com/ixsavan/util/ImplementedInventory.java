/*
 * Gives an inventory's standard operations default bodies over one list, so an implementer only
 * supplies getItems(). Size, emptiness, lookups, removals, sets and clearing all read or change
 * that list directly, so its length fixes the slot count. Taking part of a stack and setting a
 * slot call method_5431 so the owner learns of the change.
 */
package com.ixsavan.util;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

/** An inventory over the list {@link #getItems()} returns. */
public interface ImplementedInventory extends class_1263 {

    class_2371<class_1799> getItems();

    @Override
    default int method_5439() {
        return getItems().size();
    }

    @Override
    default boolean method_5442() {
        return getItems().stream().allMatch(class_1799::method_7960);
    }

    @Override
    default class_1799 method_5438(int slot) {
        return getItems().get(slot);
    }

    @Override
    default class_1799 method_5434(int slot, int amount) {
        // Splits up to amount items off the slot. The change is reported only when something was
        // actually taken.
        class_1799 taken = class_1262.method_5430(getItems(), slot, amount);
        if (!taken.method_7960()) method_5431();
        return taken;
    }

    @Override
    default class_1799 method_5441(int slot) {
        return class_1262.method_5428(getItems(), slot);
    }

    @Override
    default void method_5447(int slot, class_1799 stack) {
        getItems().set(slot, stack);
        // The stack is stored first and then trimmed in place, so the list ends up holding the
        // trimmed stack. For example, 70 of an item that stacks to 64 leaves 64.
        if (stack.method_7947() > stack.method_7914()) stack.method_7939(stack.method_7914());
        method_5431();
    }

    @Override
    default boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    default void method_5448() {
        getItems().clear();
    }
}
