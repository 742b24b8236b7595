// Stand-in for Architectury's Platform: the game's side and its config folder.
package dev.architectury.platform;

import dev.architectury.utils.Env;

import java.nio.file.Path;

public final class Platform {
    private static Path gameFolder = Path.of("run");
    private static Env environment = Env.CLIENT;

    private Platform() {}

    public static Path getGameFolder() {
        return gameFolder;
    }

    /** The host is a client with its integrated server, as a single-player game, unless set otherwise. */
    public static Env getEnvironment() {
        return environment;
    }

    /** Stand-in only: the side the game runs (tests set the server, as a dedicated server). */
    public static void setEnvironment(Env env) {
        environment = env;
    }

    public static Path getConfigFolder() {
        return gameFolder.resolve("config");
    }

    /** Stand-in only: the host points the game folder somewhere (tests at a temporary folder). */
    public static void setGameFolder(Path folder) {
        gameFolder = folder;
    }
}
