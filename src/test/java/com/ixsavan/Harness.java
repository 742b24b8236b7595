package com.ixsavan;

import com.ixsavan.config.ESConfig;

import dev.architectury.platform.Platform;

import host.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Starts the mod in the example host over a fresh game folder, with the default config. */
public final class Harness {
    private Harness() {}

    public static ExampleHost start(Path gameFolder) {
        // The mod reads its config once per launch; each test starts from the defaults again.
        Platform.setGameFolder(gameFolder);
        ESConfig.register();
        return ExampleHost.start(gameFolder);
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
