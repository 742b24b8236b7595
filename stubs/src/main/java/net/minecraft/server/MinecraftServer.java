// Stand-in for Minecraft's MinecraftServer: one overworld, its players, advancements, ticks and the data reload.
package net.minecraft.server;

import dev.architectury.event.events.common.TickEvent;
import dev.architectury.platform.Platform;
import dev.architectury.registry.ReloadListenerRegistry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3324 players = new class_3324();
    private final class_2989 advancements = new class_2989();
    private final class_2170 commands = new class_2170(class_2170.class_5364.field_25419);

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

    public class_3324 method_3760() {
        return players;
    }

    public class_2989 method_3851() {
        return advancements;
    }

    public class_2170 method_3734() {
        return commands;
    }

    /** One server tick: the world, then the mods' tick listeners. */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        overworld.method_18765(shouldKeepTicking);
        TickEvent.SERVER_POST.invoker().tick(this);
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
        class_3300 manager = new class_3300(class_3264.field_14190, folders);
        advancements.method_25931(manager);
        ReloadListenerRegistry.reload(class_3264.field_14190, manager);
    }
}
