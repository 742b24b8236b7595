// Stand-in for Minecraft's ClientWorld: the client's copy of a world, its clock set from the server.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) {
        super(true, key);
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }

    /** Stand-in only: the time of day the server's world-time packet carries. */
    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }
}
