// Stand-in for Minecraft's ServerPlayerEntity: a player on the server, with its advancement progress.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final String name;
    private final int permissionLevel;
    private final class_2985 advancements = new class_2985();

    /** A player in the world, with the server's permission level for them (4 for an operator). */
    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world);
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    /** Commands this player runs: feedback and errors come back as chat messages. */
    public class_2168 method_5671() {
        return new class_2168(method_5682(), this, permissionLevel, message -> method_7353(message, false));
    }

    /** Stand-in only: the player uses the block at the position with an empty hand, as the game's interaction manager does. */
    public class_1269 useBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        return state == null ? class_1269.field_5811
                : state.method_26204().method_55766(state, world, pos, this, new class_3965(pos));
    }

    public class_2985 method_14236() {
        return advancements;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    @Override
    public String toString() {
        return name;
    }
}
