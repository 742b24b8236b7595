// Stand-in for the camera mod: its camera and photograph items and the data components they carry.
package io.github.mortuusars.exposure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

public final class Exposure {
    public static class_1792 CAMERA;
    public static class_1792 PHOTOGRAPH;
    public static class_1792 FILM;
    /** A frame: where the camera looked and when. */
    public static class_9331<Frame> PHOTOGRAPH_FRAME;
    public static class_9331<List<Frame>> FILM_FRAMES;
    public static class_9331<class_1799> CAMERA_LENS;
    public static class_9331<class_1799> CAMERA_FILTER;
    public static class_9331<Boolean> CAMERA_ACTIVE;

    private Exposure() {}

    /** Registers the items and components once, as the game does when it loads the mod. */
    public static void init() {
        if (CAMERA != null) return;
        CAMERA = item("camera");
        PHOTOGRAPH = item("photograph");
        item("aged_photograph");
        item("stacked_photographs");
        FILM = item("black_and_white_film");
        PHOTOGRAPH_FRAME = component("photograph_frame", Frame.CODEC);
        FILM_FRAMES = component("film_frames", Frame.CODEC.listOf());
        CAMERA_LENS = component("camera_lens", class_1799.field_24671);
        CAMERA_FILTER = component("camera_filter", class_1799.field_24671);
        CAMERA_ACTIVE = component("camera_active", Codec.BOOL);
    }

    /**
     * Each item is a bare item that stacks to 1; the mod's camera and photograph are item classes
     * of their own, with behaviour such as taking a photograph.
     */
    private static class_1792 item(String name) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("exposure", name),
                new class_1792(new class_1792.class_1793().method_7889(1)));
    }

    private static <T> class_9331<T> component(String name, Codec<T> codec) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60655("exposure", name),
                class_9331.<T>method_57873().method_57881(codec).method_57880());
    }

    public record Frame(float yaw, float pitch, int focalLength, int dayTime) {
        public static final Codec<Frame> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.FLOAT.fieldOf("yaw").forGetter(Frame::yaw),
                Codec.FLOAT.fieldOf("pitch").forGetter(Frame::pitch),
                Codec.INT.fieldOf("focal_length").forGetter(Frame::focalLength),
                Codec.INT.fieldOf("day_time").forGetter(Frame::dayTime)
        ).apply(inst, Frame::new));
    }
}
