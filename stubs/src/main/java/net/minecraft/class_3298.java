// Stand-in for Minecraft's Resource: one file of a resource or data pack.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_3298 {
    private final Path path;

    class_3298(Path path) {
        this.path = path;
    }

    public InputStream method_14482() throws IOException {
        return Files.newInputStream(path);
    }
}
