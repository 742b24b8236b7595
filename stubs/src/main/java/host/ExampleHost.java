// Example host: does the game's part in one process, an integrated server and its client. It starts the camera mod's
// stand-in by its own init() and this mod from fabric.mod.json (main and client entrypoints), runs the data reload, lets
// one operator join, ticks the server and the client 20 times a second and runs each typed line as a command.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;
import dev.architectury.registry.ReloadListenerRegistry;
import dev.architectury.registry.menu.MenuRegistry;

import io.github.mortuusars.exposure.Exposure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_465;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    public static final long SEED = 20260801L;
    private static boolean launched;

    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client = class_310.method_1551();

    private ExampleHost(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /**
     * Starts a world in the game folder. The mods load once per process, as at a game launch;
     * each start makes a new server, reloads its data and lets the operator join.
     */
    public static ExampleHost start(Path gameFolder) {
        Platform.setGameFolder(gameFolder);
        if (!launched) {
            launched = true;
            Exposure.init();
            entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            ReloadListenerRegistry.reload(class_3264.field_14188, class_310.method_1551().method_1478());
        }
        MinecraftServer server = new MinecraftServer(SEED);
        server.method_29439();
        class_3222 player = new class_3222(server.method_30002(), "Operator", 4);
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638(class_1937.field_25179);
        client.field_1724 = new class_746(client.field_1687);
        client.method_1507(null);
        NetworkManager.connect(player, client.field_1724);
        server.method_3760().method_14570(player);
        ClientPlayerEvent.CLIENT_PLAYER_JOIN.invoker().join(client.field_1724);
        ExampleHost host = new ExampleHost(server, player);
        host.syncClient();
        return host;
    }

    /** The entrypoints under the key in every fabric.mod.json on the class path. */
    static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ExampleHost.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(key)) continue;
                    for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                        found.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the " + key + " entrypoints", e);
        }
        return found;
    }

    /** One tick of the server, what its packets carry to the client, then the client's tick and a frame. */
    public void tick() {
        server.method_3748(() -> true);
        syncClient();
        client.method_1574();
        client.method_1523(true);
    }

    /** The world time and the open menu, as the server's packets bring them to the client. */
    private void syncClient() {
        client.field_1687.setTimeOfDay(server.method_30002().method_8532());
        class_1703 open = player.field_7512;
        if (open == null) return;
        if (!(client.field_1755 instanceof class_465<?> screen) || screen.method_17577().field_7763 != open.field_7763) {
            class_1703 copy = open.method_17358().method_17434(open.field_7763, client.field_1724.method_31548());
            client.method_1507(MenuRegistry.createScreen(copy, client.field_1724.method_31548(), player.menuTitle));
        }
        if (client.field_1755 instanceof class_465<?> screen) open.copyTo(screen.method_17577());
    }

    /** Runs a typed line as the operator ("reload" reloads the data) and returns the messages it produced. */
    public List<String> run(String line) {
        int before = player.messages().size();
        String command = line.strip();
        if (command.equals("reload") || command.equals("/reload")) server.method_29439();
        else if (!command.isEmpty()) server.method_3734().method_44252(player.method_5671(), command);
        return player.messages().subList(before, player.messages().size()).stream().map(class_2561::getString).toList();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = start(Path.of(args.length > 0 ? args[0] : "run"));
        System.out.println("World started, client joined; type commands such as: exposurespace status (end of input stops)");
        ScheduledExecutorService serverThread = Executors.newSingleThreadScheduledExecutor();
        serverThread.scheduleAtFixedRate(host::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String typed = line;
            serverThread.submit(() -> host.run(typed).forEach(System.out::println)).get();
        }
        serverThread.shutdownNow();
    }
}
