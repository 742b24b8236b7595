// Stand-in for Minecraft's MinecraftServer: one overworld and the data reload.
package net.minecraft.server;

import dev.architectury.platform.Platform;
import dev.architectury.registry.ReloadListenerRegistry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

public class MinecraftServer {
    private final class_3218 overworld;

    /** A server whose overworld has the seed and keeps its saved data in {@code savedData}. */
    public MinecraftServer(long seed, Map<String, class_2487> savedData) {
        this.overworld = new class_3218(this, class_1937.field_25179, seed, savedData);
    }

    public MinecraftServer(long seed) {
        this(seed, new HashMap<>());
    }

    public class_3218 method_30002() {
        return overworld;
    }

    /** Re-runs the data reload listeners over the mods' data and the packs in world/datapacks, as /reload does. */
    public void method_29439() {
        Path packs = Platform.getGameFolder().resolve("world").resolve("datapacks");
        List<Path> folders = List.of();
        if (Files.isDirectory(packs)) {
            try (Stream<Path> list = Files.list(packs)) {
                folders = list.sorted().toList();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        ReloadListenerRegistry.reload(class_3264.field_14190, new class_3300(class_3264.field_14190, folders));
    }
}
