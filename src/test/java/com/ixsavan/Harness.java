package com.ixsavan;

import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.CosmicRemovals;
import com.ixsavan.cosmic.event.CosmicEventManager;

import dev.architectury.platform.Platform;
import dev.architectury.registry.ReloadListenerRegistry;

import io.github.mortuusars.exposure.Exposure;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_3264;
import net.minecraft.server.MinecraftServer;

/** Starts the mod's data side the way the game joins it, over a fresh game folder for each test. */
public final class Harness {
    public static final long SEED = 20260801L;
    private static boolean started;

    private Harness() {}

    public static MinecraftServer start(Path gameFolder) {
        Platform.setGameFolder(gameFolder);
        if (!started) {
            started = true;
            Exposure.init();
            ReloadListenerRegistry.register(class_3264.field_14190, new CosmicRemovals(), CosmicRemovals.listenerId());
            ReloadListenerRegistry.register(class_3264.field_14190, new CosmicObjectManager(), CosmicObjectManager.listenerId());
            ReloadListenerRegistry.register(class_3264.field_14190, new CosmicEventManager(), CosmicEventManager.listenerId());
        }
        ESConfig.register();
        MinecraftServer server = new MinecraftServer(SEED);
        server.method_29439();
        return server;
    }

    /** Writes a file of a data pack in the world's datapacks folder. */
    public static void datapackFile(Path gameFolder, String path, String json) {
        write(gameFolder.resolve("world/datapacks/test/data/exposure_space").resolve(path), json);
    }

    public static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
