// Stand-in for Minecraft's ResourceManager: pack folders and the packs on the class path, read for one resource type.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Reads files straight from disk: each given pack's folder for the type, then every class-path
 * folder or jar with that name, a jar being opened as a file system the first time. Both lookups
 * walk these roots in that order, so the first file found for an id wins, and listings come back
 * sorted by the id's text.
 */
public class class_3300 {
    /** The type's folders ("data", "assets") of every pack, the first ones winning. */
    private final List<Path> roots = new ArrayList<>();

    /** The given pack folders (each holding {@code data/} or {@code assets/}), then the class path. */
    public class_3300(class_3264 type, List<Path> packs) {
        packs.stream().map(p -> p.resolve(type.method_14413())).filter(Files::isDirectory).forEach(roots::add);
        try {
            for (URL url : Collections.list(class_3300.class.getClassLoader().getResources(type.method_14413()))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier manager
                    }
                }
                roots.add(Path.of(uri));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the class path's " + type.method_14413() + " folders", e);
        }
    }

    /** Files under {@code <type>/<namespace>/<startingPath>/}, by id {@code namespace:startingPath/...}. */
    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path root : roots) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path ns : namespaces.toList()) {
                    Path start = ns.resolve(startingPath);
                    if (!Files.isDirectory(start)) continue;
                    try (Stream<Path> files = Files.walk(start)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            class_2960 id = class_2960.method_12829(fileName(ns) + ":" + ns.relativize(file).toString().replace('\\', '/'));
                            if (id != null && filter.test(id)) found.putIfAbsent(id, new class_3298(file));
                        });
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    public Optional<class_3298> method_14486(class_2960 id) {
        for (Path root : roots) {
            Path file = root.resolve(id.method_12836()).resolve(id.method_12832());
            if (Files.isRegularFile(file)) return Optional.of(new class_3298(file));
        }
        return Optional.empty();
    }

    private static String fileName(Path path) {
        String name = path.getFileName().toString();
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }
}
