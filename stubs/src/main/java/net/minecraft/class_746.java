// Stand-in for Minecraft's ClientPlayerEntity: the player on the client.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_746 extends class_1657 {
    public class_746(class_638 world) {
        super(world);
    }

    @Override
    public MinecraftServer method_5682() {
        return null;
    }
}
