/*
 * Builds the Analyzer's slot menu on both sides. The server passes the block entity's inventory
 * and property delegate, while the client constructor passes an empty inventory and property array
 * of the same sizes that the server's updates fill. Slots are added in a fixed order: the input,
 * one slot per output, 27 main-inventory slots, then 9 hotbar slots. method_7601's index ranges
 * rely on that order, and the getters read the synced properties for the screen.
 */
package com.ixsavan.screen;

import com.ixsavan.block.AnalyzerBlockEntity;
import com.ixsavan.registry.ModComponents;
import com.ixsavan.registry.ModScreenHandlers;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

/**
 * The Analyzer's menu: the photograph input, eight take-only output slots and the player's
 * inventory, with the block entity's five properties.
 */
public class AnalyzerScreenHandler extends class_1703 {

    /**
     * Menu indices below this belong to the machine, and the 36 from it onward belong to the
     * player. With eight outputs it is 9, so 0–8 are machine slots and 9–44 are player slots.
     */
    private static final int MACHINE_SLOTS = 1 + AnalyzerBlockEntity.OUTPUT_COUNT;

    private final class_1263 inventory;
    private final class_3913 properties;

    /** The client's copy, filled by the server's updates. */
    public AnalyzerScreenHandler(int syncId, class_1661 playerInventory) {
        // Sizes match the server's inventory and property count, so slot and property indices line
        // up when updates arrive.
        this(syncId, playerInventory, new class_1277(MACHINE_SLOTS),
                new class_3919(AnalyzerBlockEntity.PROP_COUNT), class_2338.field_10980);
    }

    /** The server's menu over the block entity at {@code pos}. */
    public AnalyzerScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory,
                                 class_3913 properties, class_2338 pos) {
        super(ModScreenHandlers.ANALYZER.get(), syncId);
        this.inventory = inventory;
        this.properties = properties;

        // The input admits only stacks isAnalyzable accepts, and at most one item at a time.
        method_7621(new class_1735(inventory, AnalyzerBlockEntity.SLOT_INPUT, 40, 35) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return AnalyzerBlockEntity.isAnalyzable(stack);
            }

            @Override
            public int method_7675() {
                return 1;
            }
        });
        for (int i = 0; i < AnalyzerBlockEntity.OUTPUT_COUNT; i++) {
            // Outputs form rows of four, 18 px apart. For example, i = 5 gives column 1, row 1, so
            // x = 120 and y = 44.
            method_7621(new class_1735(inventory, AnalyzerBlockEntity.OUTPUT_START + i, 102 + (i % 4) * 18, 26 + (i / 4) * 18) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    // Refusing every insert means output slots can only be emptied, by hand or by
                    // shift-click.
                    return false;
                }
            });
        }
        // Main inventory indices 9–35 fill three rows. The hotbar, indices 0–8, follows on its own
        // row at y 142.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
        }
        // Adds the property delegate to the menu so its values reach the client's copy, which the
        // getters below read.
        method_17360(properties);
    }

    /** Shift-click: the Analyzer's slots go to the player; a photograph from the player goes into the input. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Machine slots move into the player range [MACHINE_SLOTS, MACHINE_SLOTS + 36), filled
        // from the end (true). Player slots try only the input slot, whose own checks decide what
        // may enter, so a diamond from index 36 stays put.
        class_1735 slot = method_7611(index);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        boolean moved = index < MACHINE_SLOTS
                ? method_7616(stack, MACHINE_SLOTS, MACHINE_SLOTS + 36, true)
                : method_7616(stack, AnalyzerBlockEntity.SLOT_INPUT, AnalyzerBlockEntity.SLOT_INPUT + 1, false);
        // An empty result tells the caller nothing moved; otherwise it gets the stack as it was
        // before the move.
        if (!moved) return class_1799.field_8037;
        // method_7616 shrank the stack in place. An emptied slot is set to the empty stack;
        // otherwise the slot is only marked changed.
        if (stack.method_7960()) slot.method_7673(class_1799.field_8037);
        else slot.method_7668();
        return original;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return inventory.method_5443(player);
    }

    public boolean isEnergyEnabled() {
        // An energy maximum of 0 is how the block entity reports that energy is switched off.
        return getEnergyMax() > 0;
    }

    /** Analysis progress from 0 to 1; 1 while the studied photograph waits in the input slot. */
    public float getProgressNormalized() {
        // A photograph carrying the ANALYZED component reads as done whatever the properties say.
        // The component defaults to false when absent.
        if (inventory.method_5438(AnalyzerBlockEntity.SLOT_INPUT).method_57825(ModComponents.ANALYZED.get(), false)) return 1f;
        int max = properties.method_17390(AnalyzerBlockEntity.PROP_MAX);
        // A max of 0 gives 0 instead of dividing by zero. For example, progress 50 of max 100
        // gives 0.5.
        return max > 0 ? (float) properties.method_17390(AnalyzerBlockEntity.PROP_PROGRESS) / max : 0f;
    }

    public int getEnergy() {
        return properties.method_17390(AnalyzerBlockEntity.PROP_ENERGY);
    }

    public int getEnergyMax() {
        return properties.method_17390(AnalyzerBlockEntity.PROP_ENERGY_MAX);
    }

    public boolean isStalled() {
        // Any non-zero value of the stalled property counts as stalled.
        return properties.method_17390(AnalyzerBlockEntity.PROP_STALLED) != 0;
    }
}
