// Stand-in for Minecraft's ServerWorld: a server-side world with a seed, clocks and saved data.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final long seed;
    private final class_26 persistentStates;

    /** A world over the given saved data (kept across restarts by whoever holds the map). */
    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed, Map<String, class_2487> savedData) {
        super(false, key);
        this.server = server;
        this.seed = seed;
        this.persistentStates = new class_26(savedData, method_30349());
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    public long method_8412() {
        return seed;
    }

    public class_26 method_17983() {
        return persistentStates;
    }

    public void method_29199(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    /** One game tick: both clocks advance and the block entities with a ticker tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        timeOfDay++;
        for (class_2586 be : List.copyOf(blockEntities.values())) {
            class_2680 state = blockStates.get(be.method_11016());
            if (be.method_11015() || !(state.method_26204() instanceof class_2343 provider)) continue;
            class_5558 ticker = provider.method_31645(this, state, be.method_11017());
            if (ticker != null) ticker.tick(this, be.method_11016(), state, be);
        }
    }
}
