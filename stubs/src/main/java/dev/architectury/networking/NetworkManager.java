// Stand-in for Architectury's NetworkManager: custom payloads between the server and the client of this process, really written into and read from a buffer.
package dev.architectury.networking;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import io.netty.buffer.Unpooled;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

import org.jetbrains.annotations.Nullable;

public final class NetworkManager {
    private static final Map<Side, Map<class_2960, NetworkReceiver<class_9129>>> RECEIVERS = new EnumMap<>(Side.class);
    private static final Set<class_2960> S2C_TYPES = new HashSet<>();
    @Nullable private static class_3222 connected;
    @Nullable private static class_1657 clientPlayer;

    private NetworkManager() {}

    public static void registerReceiver(Side side, class_2960 id, NetworkReceiver<class_9129> receiver) {
        RECEIVERS.computeIfAbsent(side, s -> new HashMap<>()).put(id, receiver);
    }

    /** Declares a server-to-client payload id on a side that has no receiver for it. */
    public static void registerS2CPayloadType(class_2960 id) {
        S2C_TYPES.add(id);
    }

    /** Stand-in only: the server player whose client runs in this process, and that client's player. */
    public static void connect(@Nullable class_3222 serverPlayer, @Nullable class_1657 client) {
        connected = serverPlayer;
        clientPlayer = client;
    }

    /**
     * Only the connected player has a client here; payloads for others are not delivered. An id must be declared,
     * or have a client receiver, which exists only when the game runs as the client.
     */
    public static void sendToPlayer(class_3222 player, class_2960 id, class_9129 buf) {
        boolean clientReceiver = Platform.getEnvironment() == Env.CLIENT && RECEIVERS.getOrDefault(Side.S2C, Map.of()).containsKey(id);
        if (!clientReceiver && !S2C_TYPES.contains(id)) throw new IllegalStateException("Unknown server-to-client payload " + id);
        if (player == connected) deliver(Side.S2C, id, buf, clientPlayer, Env.CLIENT);
    }

    public static boolean canServerReceive(class_2960 id) {
        return connected != null && RECEIVERS.getOrDefault(Side.C2S, Map.of()).containsKey(id);
    }

    public static void sendToServer(class_2960 id, class_9129 buf) {
        if (connected != null) deliver(Side.C2S, id, buf, connected, Env.SERVER);
    }

    private static void deliver(Side side, class_2960 id, class_9129 buf, @Nullable class_1657 player, Env env) {
        NetworkReceiver<class_9129> receiver = RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver == null) return;
        class_9129 received = new class_9129(Unpooled.copiedBuffer(buf), buf.method_56349());
        receiver.receive(received, new PacketContext() {
            public class_1657 getPlayer() {
                return player;
            }

            public void queue(Runnable task) {
                task.run();
            }

            public Env getEnvironment() {
                return env;
            }
        });
    }

    public enum Side {
        S2C,
        C2S
    }

    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        class_1657 getPlayer();

        void queue(Runnable task);

        Env getEnvironment();
    }
}
