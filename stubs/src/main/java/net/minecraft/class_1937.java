// Stand-in for Minecraft's World: its dimension key, clocks, registry access, blocks, block entities and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));

    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final class_7225.class_7874 registries = new class_7225.class_7874() {};
    protected long time;
    protected long timeOfDay;
    protected final Map<class_2338, class_2680> blockStates = new HashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();

    protected class_1937(boolean isClient, class_5321<class_1937> key) {
        this.field_9236 = isClient;
        this.key = key;
    }

    public boolean method_8608() {
        return field_9236;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public class_7225.class_7874 method_30349() {
        return registries;
    }

    public long method_8510() {
        return time;
    }

    public long method_8532() {
        return timeOfDay;
    }

    @Nullable
    public abstract MinecraftServer method_8503();

    /** The block state at the position; null where no block was placed (air). */
    @Nullable
    public class_2680 method_8320(class_2338 pos) {
        return blockStates.get(pos);
    }

    /** Sets the block; a new block replaces the old block entity with the one its block makes. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = blockStates.put(pos, state);
        if (old != null && !field_9236) old.method_26204().method_9536(old, this, pos, state, false);
        if (old != null && old.method_26204() == state.method_26204()) return true;
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) removed.method_11012();
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 created = provider.method_10123(pos, state);
            if (created != null) {
                created.method_31662(this);
                blockEntities.put(pos, created);
            }
        }
        return true;
    }

    /** Breaks the block, leaving air; the stand-in has no loot tables, so the block itself drops nothing. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        if (method_8320(pos) == null) return false;
        method_8652(pos, class_2246.field_10124.method_9564(), 3);
        blockStates.remove(pos);
        return true;
    }

    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /** The entities spawned so far, so a run can be checked. */
    public List<class_1297> entities() {
        return List.copyOf(entities);
    }
}
