// Stand-in for Minecraft's ScreenHandlerFactory: makes a menu for a player.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1270 {
    @Nullable
    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
