package com.ixsavan.client.render;

import com.ixsavan.ESRef;
import com.ixsavan.cosmic.event.MilkyWay;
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
 * The galactic band as a textured ribbon along a half great circle, spanned by
 * a horizontal direction {@code A} and a tilted perpendicular {@code B}, fading
 * out towards the horizon.
 */
@Environment(EnvType.CLIENT)
final class MilkyWayRenderer {
    private static final class_2960 TEX = ESRef.tex("sky/milky_way.png");
    private static final int SEGMENTS = 64;
    private static final float HALF_WIDTH = 14.0F;       // degrees of ribbon half-width
    private static final float OVERHANG = 0.12F;         // ribbon runs slightly past both ends of the arc
    // Layout cached per day and band
    private static long layoutDay = Long.MIN_VALUE;
    private static MilkyWay layoutFor;
    private static final Vector3f A = new Vector3f();    // where the arc meets the horizon, at the band's yaw
    private static final Vector3f B = new Vector3f();    // in-plane, 90 away from A
    /**
     * Unit normal of the band's plane, equal to A × B.
     */
    private static final Vector3f POLE = new Vector3f();

    private MilkyWayRenderer() {}

    /**
     * Draws the band as SEGMENTS quads. The layout is recomputed only when the day or the band
     * instance changes.
     */
    static void draw(MilkyWay mw, Matrix4f pose, long dayTime, float dist, float lookX, float lookY, float lookZ,
                     float clock, float gain) {
        long day = dayTime / 24000L;
        if (day != layoutDay || mw != layoutFor) {
            float yaw = mw.yaw().orElseGet(() -> EventSkyRenderer.roll(day, 4) * 360.0F);
            EventSkyRenderer.dir(yaw, 0.0F, A);
            EventSkyRenderer.dir(yaw + 90.0F, -mw.tilt(), B);
            // Every arc point mixes A and B, so it is perpendicular to POLE, and the ribbon edges
            // rely on this.
            A.cross(B, POLE).normalize();
            layoutDay = day; layoutFor = mw;
        }
        float r = ((mw.color() >> 16) & 0xFF) / 255.0F;
        float g = ((mw.color() >> 8) & 0xFF) / 255.0F;
        float b = (mw.color() & 0xFF) / 255.0F;
        float alpha0 = 0.5F * mw.intensity() * gain;
        float cw = (float) Math.cos(Math.toRadians(HALF_WIDTH));
        float sw = (float) Math.sin(Math.toRadians(HALF_WIDTH));

        RenderSystem.setShaderTexture(0, TEX);
        class_287 bb = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        float p1x = 0, p1y = 0, p1z = 0, p2x = 0, p2y = 0, p2z = 0, pu = 0, pa = 0;
        boolean prevFront = false;
        for (int i = 0; i <= SEGMENTS; i++) {
            // theta runs from -0.12 to π + 0.12. Each step is about 0.053 rad (3°), giving 65
            // points and 64 quads.
            float theta = (-OVERHANG + ((float) Math.PI + 2 * OVERHANG) * i / SEGMENTS);
            float ct = class_3532.method_15362(theta), st = class_3532.method_15374(theta);
            float px = A.x * ct + B.x * st, py = A.y * ct + B.y * st, pz = A.z * ct + B.z * st;
            // Fade through the horizon, shimmer along the arc
            float horizon = class_3532.method_15363((py + 0.02F) / 0.2F, 0.0F, 1.0F);
            float shimmer = 0.92F + 0.08F * class_3532.method_15374(theta * 6.0F + clock * 0.35F);
            // The horizon factor is 0 at py = -0.02 and full at 0.18. Shimmer stays between 0.84
            // and 1.0.
            float a = alpha0 * horizon * shimmer;
            float u = i / (float) SEGMENTS;
            // Ribbon edges: the centre point tilted towards and away from the pole
            float e1x = px * cw + POLE.x * sw, e1y = py * cw + POLE.y * sw, e1z = pz * cw + POLE.z * sw;
            float e2x = px * cw - POLE.x * sw, e2y = py * cw - POLE.y * sw, e2z = pz * cw - POLE.z * sw;
            // Skip segments whose both ends lie behind the viewer
            boolean front = px * lookX + py * lookY + pz * lookZ >= EventSkyRenderer.BEHIND;
            // The first point only seeds the previous edge. Each quad joins the previous edges to
            // the current ones, each with its own colour.
            if (i > 0 && (front || prevFront)) {
                bb.method_22918(pose, p1x * dist, p1y * dist, p1z * dist).method_22913(pu, 0).method_22915(r * pa, g * pa, b * pa, 1.0F);
                bb.method_22918(pose, e1x * dist, e1y * dist, e1z * dist).method_22913(u, 0).method_22915(r * a, g * a, b * a, 1.0F);
                bb.method_22918(pose, e2x * dist, e2y * dist, e2z * dist).method_22913(u, 1).method_22915(r * a, g * a, b * a, 1.0F);
                bb.method_22918(pose, p2x * dist, p2y * dist, p2z * dist).method_22913(pu, 1).method_22915(r * pa, g * pa, b * pa, 1.0F);
            }
            // The previous edge is updated even for skipped segments, so the next quad starts in
            // the right place.
            p1x = e1x; p1y = e1y; p1z = e1z; p2x = e2x; p2y = e2y; p2z = e2z; pu = u; pa = a;
            prevFront = front;
        }
        class_9801 mesh = bb.method_60794();
        if (mesh != null) class_286.method_43433(mesh);
    }
}
