// Stand-in for Minecraft's PlayerManager: the players on the server.
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** A player joins the server. */
    public void method_14570(class_3222 player) {
        players.add(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    /** A player leaves the server. */
    public void method_14611(class_3222 player) {
        players.remove(player);
    }

    public List<class_3222> method_14571() {
        return players;
    }

    @Nullable
    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
