package com.ixsavan.client.render;

import com.ixsavan.ESRef;
import com.ixsavan.cosmic.event.Aurora;
import com.mojang.blaze3d.systems.RenderSystem;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Aurora sky event: three long curtains of light, drifting slowly and
 * flickering out of step. Each sheet is a ribbon strip: its bottom edge
 * runs along {@code span}, its top edge rises by a wavy height and leans with
 * the fold. The bottom edge takes the bottom color, the top edge the top color.
 * The layout is centered on one yaw per day with a moving phase inside.
 */
@Environment(EnvType.CLIENT)
final class AuroraRenderer {
    private static final class_2960 TEX = ESRef.tex("sky/aurora.png");

    /** Ribbon columns along the span; one quad each. */
    private static final int SEGMENTS = 48;

    /** Ribbons: foot elevation above the horizon. */
    private static final float[] FOOT = {6f, 12f, 19f};

    /** Ribbons: base sheet height above the foot. */
    private static final float[] HEIGHT = {20f, 16f, 12f};
    private static final float[] GAIN = {0.8f, 0.55f, 0.4f};
    /** Phase offsets so the ribbons fold and flicker independently. */
    private static final float[] PHASE = {0f, 1.7f, 3.9f};

    /**
     * Long.MIN_VALUE never equals time / 24000, so the first call always builds a layout.
     */
    private static long layoutDay = Long.MIN_VALUE;
    private static Aurora layoutFor;
    private static float centerYaw;

    /** Scratch direction vectors (render-thread only). */
    private static final Vector3f FOOT_DIR = new Vector3f();
    private static final Vector3f TOP_DIR = new Vector3f();

    private AuroraRenderer() {
    }

    static void draw(Aurora ev, Matrix4f pose, long time, float d, float lx, float ly, float lz, float sec, float fade) {
        // Integer division, so 50000 gives day 2 and -1000 gives day 0.
        long day = time / 24000L;
        // Rebuild the layout when the day or the event instance changes. The instance is compared
        // by reference.
        if (day != layoutDay || ev != layoutFor) {
            centerYaw = ev.yaw().orElseGet(() -> EventSkyRenderer.roll(day, 3) * 360f);
            layoutDay = day;
            layoutFor = ev;
        }
        float br = ((ev.bottom() >> 16) & 0xFF) / 255f;
        float bg = ((ev.bottom() >> 8) & 0xFF) / 255f;
        float bb = (ev.bottom() & 0xFF) / 255f;
        float tr = ((ev.top() >> 16) & 0xFF) / 255f;
        float tg = ((ev.top() >> 8) & 0xFF) / 255f;
        float tb = (ev.top() & 0xFF) / 255f;

        RenderSystem.setShaderTexture(0, TEX);
        class_287 buf = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        for (int c = 0; c < 3; c++) {
            // Each ribbon is 10% narrower. A span of 120 gives half-widths of 60, 54 and 48.
            float span = ev.span() * 0.5f * (1f - 0.1f * c);
            // Ribbon centers sit 12 degrees apart, at -12, 0 and +12.
            float cy = centerYaw + (c - 1) * 12f;
            float phase = PHASE[c];
            // The sine keeps flicker between 0.6 and 1.0 of fade * gain * intensity.
            float flicker = fade * GAIN[c] * ev.intensity()
                    * (0.8f + 0.2f * class_3532.method_15374(sec * 0.21f + phase));

            float px0 = 0;
            float py0 = 0;
            float pz0 = 0;
            float tx0 = 0;
            float ty0 = 0;
            float tz0 = 0;
            float pu = 0;
            float palpha = 0;
            for (int i = 0; i <= SEGMENTS; i++) {
                float fr = i / (float) SEGMENTS;
                float yaw = cy - span + 2f * span * fr;
                // Fade toward the ends of the span so sheets melt out.
                float end = (float) Math.sqrt(Math.sin(fr * Math.PI));
                // Ripple waves the sheet height; swell modulates brightness along the span.
                float ripple = 0.62f
                        + 0.24f * class_3532.method_15374((fr * 2f + sec * 0.03f + phase) * (float) Math.PI * 2f)
                        + 0.14f * class_3532.method_15374((fr * 5f - sec * 0.07f + phase * 0.3f) * (float) Math.PI * 2f);
                // The product of two sines keeps swell within 0..1, so alpha along the span ranges
                // from 0.35 to 1.0.
                float swell = 0.5f + 0.5f * class_3532.method_15374((fr * 3f + sec * 0.09f + phase) * (float) Math.PI * 2f)
                        * class_3532.method_15374((fr * 1.3f - sec * 0.05f + phase) * (float) Math.PI * 2f);
                // Lean of up to ±2.5 degrees, applied to the top edge only.
                float fold = 2.5f * class_3532.method_15374((fr * 3f + sec * 0.05f + phase) * (float) Math.PI * 2f);
                // The texture repeats three times across the span and scrolls over time.
                float u = fr * 3f + sec * 0.02f + c * 0.37f;
                float alpha = flicker * end * (0.35f + 0.65f * swell);

                EventSkyRenderer.dir(yaw, -FOOT[c], FOOT_DIR);
                EventSkyRenderer.dir(yaw + fold, -(FOOT[c] + HEIGHT[c] * ripple), TOP_DIR);
                // Skip a quad only when both of its foot points have a dot product below -0.1 with
                // (lx, ly, lz). The first column has no previous column to join.
                if (i > 0 && (FOOT_DIR.x * lx + FOOT_DIR.y * ly + FOOT_DIR.z * lz >= EventSkyRenderer.BEHIND
                        || px0 * lx + py0 * ly + pz0 * lz >= EventSkyRenderer.BEHIND)) {
                    // Strip: foot(prev) → foot(curr) → top(curr) → top(prev).
                    float af = alpha * 0.85f;
                    float ap = palpha * 0.85f;
                    // Brightness is premultiplied into RGB and vertex alpha stays 1, so fading
                    // darkens the sheet instead of making it transparent.
                    buf.method_22918(pose, px0 * d, py0 * d, pz0 * d).method_22913(pu, 1f)
                            .method_22915(br * palpha, bg * palpha, bb * palpha, 1f);
                    buf.method_22918(pose, FOOT_DIR.x * d, FOOT_DIR.y * d, FOOT_DIR.z * d).method_22913(u, 1f)
                            .method_22915(br * alpha, bg * alpha, bb * alpha, 1f);
                    buf.method_22918(pose, TOP_DIR.x * d, TOP_DIR.y * d, TOP_DIR.z * d).method_22913(u, 0f)
                            .method_22915(tr * af, tg * af, tb * af, 1f);
                    buf.method_22918(pose, tx0 * d, ty0 * d, tz0 * d).method_22913(pu, 0f)
                            .method_22915(tr * ap, tg * ap, tb * ap, 1f);
                }
                // Save the current column even when its quad was skipped, so the next quad still
                // joins to it. FOOT_DIR and TOP_DIR are overwritten on the next pass.
                px0 = FOOT_DIR.x;
                py0 = FOOT_DIR.y;
                pz0 = FOOT_DIR.z;
                tx0 = TOP_DIR.x;
                ty0 = TOP_DIR.y;
                tz0 = TOP_DIR.z;
                pu = u;
                palpha = alpha;
            }
        }
        // Every quad may be culled, so draw only when a mesh comes back.
        class_9801 mesh = buf.method_60794();
        if (mesh != null) {
            class_286.method_43433(mesh);
        }
    }
}
