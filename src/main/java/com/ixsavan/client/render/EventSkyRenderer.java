package com.ixsavan.client.render;

import com.ixsavan.client.net.ClientEventCache;
import com.ixsavan.cosmic.event.CosmicEvent;
import com.ixsavan.cosmic.event.EventSky;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws the active event's sky: the Milky Way, aurora and meteor shower.
 */
@Environment(EnvType.CLIENT)
public final class EventSkyRenderer {

    /**
     * Culling threshold for bodies behind the viewer, as a dot with the view
     * direction.
     */
    static final float BEHIND = -0.1f;

    /** A gap longer than this between frames counts as a resume. */
    private static final long IDLE_RESET_MS = 1500;

    /**
     * Long.MIN_VALUE until the first frame, which then counts as a resume.
     */
    private static long lastMs = Long.MIN_VALUE;
    /**
     * Advances only by dt, so a pause or a resume freezes the animation instead of jumping it.
     */
    private static float clock;

    private EventSkyRenderer() {}

    /**
     * Ticks the meteors every frame, then draws the event sky scaled by
     * {@code fade}.
     */
    public static void render(
        final Matrix4f pose, final class_310 mc, final long dayTime, final float dist,
        final float lookX, final float lookY, final float lookZ, final float fade
    ) {
        final CosmicEvent event = ClientEventCache.active();
        final EventSky sky = event == null ? EventSky.NONE : event.sky();

        final long now = System.currentTimeMillis();
        // Coming back after 2 s away gives resumed true and dt 0, so nothing catches up over the
        // gap.
        final boolean resumed = lastMs == Long.MIN_VALUE || now - lastMs > IDLE_RESET_MS;
        // A pause also gives dt 0, but it does not count as a resume.
        final float dt = resumed || mc.method_1493() ? 0f : Math.min(0.1f, (now - lastMs) / 1000f);
        lastMs = now;
        clock += dt;

        // Meteors tick even when nothing is drawn.
        MeteorShowerRenderer.tick(sky.meteors().orElse(null), dayTime, dt, resumed, lookX, lookY, lookZ);

        // Returning here skips every state change below.
        if (sky.isEmpty() || fade <= 0f) return; // a dark sky pays nothing

        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.enableBlend();
        // Additive blend.
        RenderSystem.blendFuncSeparate(
            GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
            GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO
        );
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1, 1, 1, 1);

        sky.milkyWay().ifPresent(mw ->
            MilkyWayRenderer.draw(mw, pose, dayTime, dist, lookX, lookY, lookZ, clock, fade));

        sky.aurora().ifPresent(a ->
            AuroraRenderer.draw(a, pose, dayTime, dist, lookX, lookY, lookZ, clock, fade));

        MeteorShowerRenderer.draw(pose, dist, lookX, lookY, lookZ, fade);

        // Restores default blending, depth writes and culling for whatever draws next.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
    }

    /** Writes into {@code out} rather than allocates: these run every frame. */
    static void dir(final float yaw, final float pitch, final Vector3f out) {
        final double yr = Math.toRadians(yaw);
        final double pr = Math.toRadians(pitch);
        final double cp = Math.cos(pr);
        // Yaw 0 faces +Z, and y = -sin(pitch).
        out.set((float) (-cp * Math.sin(yr)), (float) -Math.sin(pr), (float) (cp * Math.cos(yr)));
    }

    /**
     * A number in [0,1) that is stable for the whole day and salt, and
     * different the next day.
     */
    static float roll(final long day, final int salt) {
        long h = (day * 31 + salt) * -7046029254386353131L;
        h ^= h >>> 29;
        h *= -4658895280553007687L;
        h ^= h >>> 32;
        // The top 24 bits over 2^24 give [0, 1). The same day and salt always return the same
        // value, even when day * 31 wraps.
        return (h >>> 40) / (float) (1 << 24);
    }

}
