// Stand-in for Minecraft's PlayerEntity: an inventory, the hands and the open menu.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import org.jetbrains.annotations.Nullable;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661(this);
    @Nullable public class_1703 field_7512;
    /** Stand-in only: the title of the open menu, which the open-screen packet carries. */
    @Nullable public class_2561 menuTitle;
    private int syncId;
    private final List<class_2561> messages = new ArrayList<>();

    protected class_1657(class_1937 world) {
        super(world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.field_7544.get(0);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }

    /** Stand-in only: the chat messages this player got, oldest first. */
    public List<class_2561> messages() {
        return messages;
    }

    /** Opens the factory's menu as the current screen handler. */
    public OptionalInt method_17355(@Nullable class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        syncId = syncId % 100 + 1;
        field_7512 = factory.createMenu(syncId, inventory, this);
        menuTitle = factory.method_5476();
        return field_7512 == null ? OptionalInt.empty() : OptionalInt.of(syncId);
    }
}
