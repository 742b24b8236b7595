// Stand-in for Minecraft's ScreenHandler: a menu's slots and synced properties.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private final List<class_3913> properties = new ArrayList<>();
    @Nullable private final class_3917<?> type;
    public final int field_7763;

    protected class_1703(@Nullable class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /**
     * Gives null for a menu without a type, where the game throws UnsupportedOperationException.
     */
    public class_3917<?> method_17358() {
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    protected void method_17360(class_3913 delegate) {
        properties.add(delegate);
    }

    /** Sets a property by its index over all the menu's property delegates, as the client does on a sync. */
    public void method_7606(int id, int value) {
        // An id past all delegates is ignored here, while the game's property list throws
        // IndexOutOfBoundsException.
        for (class_3913 delegate : properties) {
            if (id < delegate.method_17389()) {
                delegate.method_17391(id, value);
                return;
            }
            id -= delegate.method_17389();
        }
    }

    /** Stand-in only: what the game's menu sync sends, this menu's slots and properties, onto the client's copy. */
    public void copyTo(class_1703 client) {
        for (int i = 0; i < Math.min(field_7761.size(), client.field_7761.size()); i++) {
            client.field_7761.get(i).method_7673(field_7761.get(i).method_7677().method_7972());
        }
        int id = 0;
        for (class_3913 delegate : properties) {
            for (int i = 0; i < delegate.method_17389(); i++) client.method_7606(id++, delegate.method_17390(i));
        }
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    /** Moves the stack into slots start..end-1 (backwards when fromLast): first onto equal stacks, then into empty ones. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - k : start + k);
                class_1799 held = slot.method_7677();
                int limit = Math.min(slot.method_7675(), stack.method_7914());
                if (pass == 0 && !held.method_7960() && class_1799.method_31577(held, stack) && held.method_7947() < limit) {
                    int n = Math.min(limit - held.method_7947(), stack.method_7947());
                    held.method_7933(n);
                    stack.method_7934(n);
                    slot.method_7668();
                    moved = true;
                } else if (pass == 1 && held.method_7960() && slot.method_7680(stack)) {
                    slot.method_7673(stack.method_7972());
                    slot.method_7677().method_7939(Math.min(limit, stack.method_7947()));
                    stack.method_7934(slot.method_7677().method_7947());
                    moved = true;
                }
            }
        }
        return moved;
    }
}
