// Stand-in for Architectury's Platform: where the game keeps its config folder.
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    private static Path gameFolder = Path.of("run");

    private Platform() {}

    public static Path getGameFolder() {
        return gameFolder;
    }

    public static Path getConfigFolder() {
        return gameFolder.resolve("config");
    }

    /** Stand-in only: the host points the game folder somewhere (tests at a temporary folder). */
    public static void setGameFolder(Path folder) {
        gameFolder = folder;
    }
}
