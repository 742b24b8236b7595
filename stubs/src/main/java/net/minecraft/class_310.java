// Stand-in for Minecraft's MinecraftClient: the client's world, player, screen and the stand-in renderers.
// A frame runs the world-render hook, the HUD and the open screen into one recording DrawContext.
package net.minecraft;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

import org.jetbrains.annotations.Nullable;

public class class_310 {
    /** The scaled window: 1280 x 720 at GUI scale 3. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static final class_310 INSTANCE = new class_310();

    @Nullable public class_746 field_1724;
    @Nullable public class_638 field_1687;
    @Nullable public class_437 field_1755;
    public final class_757 field_1773 = new class_757();
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1060 textures = new class_1060();
    private final class_3300 resources = new class_3300(class_3264.field_14188, List.of());
    private final class_4599 buffers = new class_4599();
    /** Stand-in only: the DrawContext of the last frame, with what it recorded. */
    public class_332 frame = new class_332(WIDTH, HEIGHT);

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1060 method_1531() {
        return textures;
    }

    public class_3300 method_1478() {
        return resources;
    }

    public class_4599 method_22940() {
        return buffers;
    }

    public boolean method_1493() {
        return false;
    }

    public void method_1507(@Nullable class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    public void method_1574() {
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    /** One frame: the world (sky hooks), then the HUD, then the open screen. */
    public void method_1523(boolean tick) {
        frame = new class_332(WIDTH, HEIGHT);
        class_4587 matrices = new class_4587();
        WorldRenderEvents.LAST.invoker().onLast(() -> matrices);
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(frame, new class_9779() {});
        if (field_1755 != null) field_1755.method_25394(frame, WIDTH / 2, HEIGHT / 2, 0f);
    }
}
