// Stand-in for Minecraft's ServerCommandSource: who runs a command, with what permission, and where feedback goes.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public class class_2168 {
    private final MinecraftServer server;
    @Nullable private final class_3222 player;
    private final int level;
    private final Consumer<class_2561> output;

    public class_2168(MinecraftServer server, @Nullable class_3222 player, int level, Consumer<class_2561> output) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.output = output;
    }

    public class_3218 method_9225() {
        return player != null ? player.method_51469() : server.method_30002();
    }

    public boolean method_9259(int required) {
        return level >= required;
    }

    /**
     * broadcastToOps is ignored, while the game also sends the feedback to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    /**
     * Passed on unstyled, where the game colours errors red.
     */
    public void method_9213(class_2561 message) {
        output.accept(message);
    }
}
