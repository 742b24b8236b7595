/*
 * Keeps a fixed pool of meteor streaks for the active shower and draws them on a sky sphere. tick
 * runs first each step. It clears everything when there is no shower and recomputes the radiant
 * basis when the day or the shower object changes. It then ages meteors and spawns new ones at a
 * rate set by the shower and the time of night. spawn places each meteor through pickNearLook or
 * pickOnDisc, which pass their result back through shared static scratch fields, and randomises
 * its flight. draw then emits one quad per live meteor through quad and streak, reading the same
 * pool and RADIANT basis.
 */
package com.ixsavan.client.render;

import com.ixsavan.ESRef;
import com.ixsavan.cosmic.event.MeteorShower;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_9801;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Meteors streaking away from a radiant point. The radiant comes from the
 * shower, or is rolled per day when the shower does not fix one; the rate
 * follows the shower's per-minute count, scaled up towards the middle of the night.
 */
@Environment(EnvType.CLIENT)
final class MeteorShowerRenderer {
    private static final class_2960 METEOR = ESRef.tex("sky/meteor.png");
    private static final class_2960 FIREBALL = ESRef.tex("sky/fireball.png");
    /**
     * Pool size, so at most 64 meteors are alive at once; further spawns are dropped.
     */
    private static final int MAX = 64;
    /**
     * Entry points lie between these angular distances from the radiant.
     */
    private static final double DISC_MIN = 6.0;   // degrees
    private static final double DISC_MAX = 55.0;
    /**
     * Chance that a spawn first tries a point within VIEW_CONE degrees of the look direction
     * before using the disc around the radiant.
     */
    private static final float VIEW_BIAS = 0.4F;
    private static final double VIEW_CONE = 22.0;

    private static final Meteor[] POOL = new Meteor[MAX];
    private static final class Meteor {
        boolean alive, fireball;
        /**
         * tx..tz is the direction leading away from the radiant, start is the entry's angular
         * distance from it, and speed, trail and halfWidth are in radians; life is the flight time
         * and train the afterglow time, in the same unit as age and dt.
         */
        float tx, ty, tz, start, speed, life, train, age, trail, halfWidth, bright, r, g, b;
    }
    static { for (int i = 0; i < MAX; i++) POOL[i] = new Meteor(); }
    private static final class_5819 RNG = class_5819.method_43047();

    private static final SkyCache.Basis RADIANT = new SkyCache.Basis();
    /**
     * MIN_VALUE never matches a real day, so the first tick always computes the radiant.
     */
    private static long radiantDay = Long.MIN_VALUE;
    private static MeteorShower radiantFor;

    // Spawn-sample scratch
    private static float pTx, pTy, pTz, pStart;

    private MeteorShowerRenderer() {}

    static void tick(@Nullable MeteorShower shower, long dayTime, float dt, boolean resumed,
                     float lookX, float lookY, float lookZ) {
        if (shower == null) {
            for (Meteor m : POOL) m.alive = false;
            radiantFor = null;
            return;
        }
        long day = dayTime / 24000L;
        // Compared by identity, so a different shower object forces a recompute even when its data
        // is equal.
        if (day != radiantDay || shower != radiantFor) {
            float yaw, pitch;
            if (shower.radiant().isPresent()) {
                yaw = shower.radiant().get().yaw();
                pitch = shower.radiant().get().pitch();
            } else {
                yaw = EventSkyRenderer.roll(day, 1) * 360.0F;
                // Rolled radiant: yaw anywhere in 0..360 and pitch between -35 and -70 degrees,
                // kept until the day or shower changes.
                pitch = -(35.0F + EventSkyRenderer.roll(day, 2) * 35.0F);
            }
            SkyCache.compute(yaw, pitch, RADIANT);
            radiantDay = day;
            radiantFor = shower;
        }
        if (resumed) {
            // Resuming: clear the pool and prefill a few meteors already part-way through their flight
            for (Meteor m : POOL) m.alive = false;
            // The per-second rate times 1.2, capped at 8. At 120 per minute and full activity this
            // is 2 × 1.2 = 2.4, rounded to 2 meteors, each placed at a random fraction of its
            // lifetime.
            int n = Math.min(8, Math.round(shower.perMinute() / 60.0F * activity(dayTime) * 1.2F));
            for (int i = 0; i < n; i++) spawn(shower, RNG.method_43057(), lookX, lookY, lookZ);
            return;
        }
        // A resume has already returned, so a zero or negative step neither ages nor spawns.
        if (dt <= 0) return;

        for (Meteor m : POOL)
            if (m.alive && (m.age += dt) >= m.life + m.train) m.alive = false;

        // Expected count this step; the fractional part is rolled, and now and then a small burst follows
        float expected = shower.perMinute() / 60.0F * activity(dayTime) * dt;
        int n = (int) expected;
        // For an expected 0.3, n starts at 0 and becomes 1 with 30% chance, so the mean count
        // matches expected.
        if (RNG.method_43057() < expected - n) n++;
        // Only when at least one meteor is spawning, a 12% roll adds 1 to 3 more.
        if (n > 0 && RNG.method_43057() < 0.12F) n += 1 + RNG.method_43048(3); // burst
        for (int i = 0; i < n; i++) spawn(shower, 0.0F, lookX, lookY, lookZ);
    }

    private static float activity(long dayTime) {
        // Maps the time of day 13000..23000 to 0..1, clamped outside that range. 0.55 +
        // 0.45·sin(π·night) then gives 0.55 at both ends and 1.0 at 18000, where night is 0.5.
        float night = class_3532.method_15363((dayTime % 24000L - 13000L) / 10000.0F, 0.0F, 1.0F);
        return 0.55F + 0.45F * class_3532.method_15374(night * 3.1415927F);
    }

    private static void spawn(MeteorShower shower, float ageFraction, float lookX, float lookY, float lookZ) {
        Meteor m = null;
        // Takes the first free slot; with all 64 alive the spawn is dropped.
        for (Meteor c : POOL) if (!c.alive) { m = c; break; }
        if (m == null) return;

        // pickNearLook runs only on the 40% roll. If it is skipped or fails, up to four disc
        // samples are tried, and if all of them fail nothing spawns.
        boolean ok = RNG.method_43057() < VIEW_BIAS && pickNearLook(lookX, lookY, lookZ);
        for (int i = 0; i < 4 && !ok; i++) ok = pickOnDisc();
        if (!ok) return;

        m.alive = true;
        m.fireball = RNG.method_43057() < shower.fireballChance();
        m.tx = pTx; m.ty = pTy; m.tz = pTz; m.start = pStart;

        // Meteors close to the radiant are foreshortened and look slower
        float foreshorten = 0.3F + 0.7F * (float) Math.sin(m.start);
        List<Integer> palette;
        if (m.fireball) {
            m.speed = (float) Math.toRadians(14 + RNG.method_43057() * 12) * foreshorten;
            m.life = 1.1F + RNG.method_43057() * 0.9F;
            m.train = 1.2F + RNG.method_43057();
            m.trail = (float) Math.toRadians(9 + RNG.method_43057() * 9);
            m.halfWidth = (float) Math.toRadians(0.35 + RNG.method_43057() * 0.25);
            m.bright = 1.0F;
            palette = shower.fireballColors();
        } else {
            m.speed = (float) Math.toRadians(28 + RNG.method_43057() * 32) * foreshorten;
            m.life = 0.35F + RNG.method_43057() * 0.55F;
            m.train = 0.12F;
            m.trail = (float) Math.toRadians(3 + RNG.method_43057() * 6);
            m.halfWidth = (float) Math.toRadians(0.1 + RNG.method_43057() * 0.12);
            m.bright = 0.45F + RNG.method_43057() * 0.55F;
            palette = shower.colors();
        }
        // Colours are read as 0xRRGGBB; any top byte is ignored.
        int rgb = palette.get(RNG.method_43048(palette.size()));
        m.r = ((rgb >> 16) & 0xFF) / 255.0F;
        m.g = ((rgb >> 8) & 0xFF) / 255.0F;
        m.b = (rgb & 0xFF) / 255.0F;

        // Prefilled spawns start part-way through their life
        m.age = ageFraction * (m.life + m.train);
    }

    private static boolean pickOnDisc() {
        double phi = RNG.method_43058() * Math.PI * 2;
        float c = (float) Math.cos(phi), s = (float) Math.sin(phi);
        // Combines the basis's r and u vectors at angle phi to give the direction leading away
        // from the radiant.
        pTx = RADIANT.rx * c + RADIANT.ux * s;
        pTy = RADIANT.ry * c + RADIANT.uy * s;
        pTz = RADIANT.rz * c + RADIANT.uz * s;
        // The square root leans samples towards the outer edge; a draw of 0.25 gives 6 + 49 × 0.5
        // = 30.5 degrees.
        pStart = (float) Math.toRadians(DISC_MIN + (DISC_MAX - DISC_MIN) * Math.sqrt(RNG.method_43058()));
        // Height of the entry point, radiant·cos(start) + tangent·sin(start); it must clear the
        // horizon.
        float y = RADIANT.dy * (float) Math.cos(pStart) + pTy * (float) Math.sin(pStart);
        return y > 0.03F; // the entry point must be above the horizon
    }

    private static boolean pickNearLook(float lookX, float lookY, float lookZ) {
        float px, py, pz;
        // p is horizontal and perpendicular to the look. When looking almost straight up or down,
        // the x axis is used instead to avoid normalising a near-zero vector.
        if (Math.abs(lookY) > 0.99F) { px = 1; py = 0; pz = 0; }
        else { px = -lookZ; py = 0; pz = lookX; float l = class_3532.method_15355(px * px + pz * pz); px /= l; pz /= l; }
        // q = look × p completes the frame around the look direction.
        float qx = lookY * pz - lookZ * py, qy = lookZ * px - lookX * pz, qz = lookX * py - lookY * px;

        // Sampling cos(theta) uniformly spreads points evenly over the 22-degree cap around the
        // look.
        double theta = Math.acos(1.0 - RNG.method_43058() * (1.0 - Math.cos(Math.toRadians(VIEW_CONE))));
        double phi = RNG.method_43058() * Math.PI * 2;
        float ct = (float) Math.cos(theta), st = (float) Math.sin(theta);
        float cp = (float) Math.cos(phi), sp = (float) Math.sin(phi);
        // Rotate the look direction by theta towards one screen direction by phi
        float sx = lookX * ct + (px * cp + qx * sp) * st;
        float sy = lookY * ct + (py * cp + qy * sp) * st;
        float sz = lookZ * ct + (pz * cp + qz * sp) * st;
        if (sy <= 0.03F) return false;

        float dot = RADIANT.dx * sx + RADIANT.dy * sy + RADIANT.dz * sz;
        // Clamped because rounding can push the dot product just outside acos's domain.
        double start = Math.acos(class_3532.method_15363(dot, -1.0F, 1.0F));
        if (start < Math.toRadians(DISC_MIN) || start > Math.toRadians(DISC_MAX)) return false;
        // Removing the radiant component leaves the tangent from the radiant through the sample.
        float tx = sx - RADIANT.dx * dot, ty = sy - RADIANT.dy * dot, tz = sz - RADIANT.dz * dot;
        float l = class_3532.method_15355(tx * tx + ty * ty + tz * tz);
        if (l < 1.0e-5F) return false;
        pTx = tx / l; pTy = ty / l; pTz = tz / l;
        pStart = (float) start;
        return true;
    }

    static void draw(Matrix4f pose, float dist, float lookX, float lookY, float lookZ, float gain) {
        class_289 tess = class_289.method_1348();
        // Two passes: ordinary meteors and fireballs bind different textures
        for (int pass = 0; pass < 2; pass++) {
            boolean fireballs = pass == 1;
            class_287 bb = null;
            for (Meteor m : POOL) {
                if (!m.alive || m.fireball != fireballs) continue;
                // The buffer is begun lazily, so a pass with no meteors of its kind binds no
                // texture and submits nothing.
                if (bb == null) {
                    RenderSystem.setShaderTexture(0, fireballs ? FIREBALL : METEOR);
                    bb = tess.method_60827(class_293.class_5596.field_27382, class_290.field_1575);
                }
                quad(bb, pose, m, dist, lookX, lookY, lookZ, gain);
            }
            if (bb != null) {
                class_9801 mesh = bb.method_60794();
                if (mesh != null) class_286.method_43433(mesh);
            }
        }
    }

    private static void quad(class_287 bb, Matrix4f pose, Meteor m, float dist,
                             float lookX, float lookY, float lookZ, float gain) {
        // After life ends the head stops, so the train holds its last position while it fades.
        float flight = Math.min(m.age, m.life);
        float head = m.start + m.speed * flight;
        // The streak grows from zero up to trail. With speed 0.8 and flight 0.05 the meteor has
        // moved 0.04, so a trail of 0.1 is capped to 0.04 and the tail sits at start.
        float tail = head - Math.min(m.trail, m.speed * flight);
        if (head - tail < 0.0001F) return;

        // Fade in, dim towards the end of flight; fireballs flare late in flight; the train fades afterwards
        float flare = 0.0F;
        float a;
        if (m.age < m.life) {
            float t = m.age / m.life;
            float dim = class_3532.method_15363((t - 0.6F) / 0.4F, 0.0F, 1.0F);
            // Fades in over the first eighth of life, then a smoothstep from t = 0.6 to 1 lowers
            // brightness to 0.35 by the end of flight.
            a = Math.min(1.0F, t * 8.0F) * (1.0F - 0.65F * dim * dim * (3.0F - 2.0F * dim));
            if (m.fireball) {
                // A triangle that peaks at t = 0.78 and is zero beyond ±0.14, adding up to 0.7
                // alpha.
                flare = Math.max(0.0F, 1.0F - Math.abs(t - 0.78F) / 0.14F);
                a += 0.7F * flare;
            }
        } else {
            // Starts at 0.35 to match the end of flight and reaches 0 when the train ends.
            a = 0.35F * (1.0F - (m.age - m.life) / m.train);
        }
        a = class_3532.method_15363(a, 0.0F, 1.0F) * m.bright * gain;
        if (a < 0.02F) return;

        // Head and tail positions on the great circle through the radiant
        float ch = (float) Math.cos(head), sh = (float) Math.sin(head);
        float hx = RADIANT.dx * ch + m.tx * sh, hy = RADIANT.dy * ch + m.ty * sh, hz = RADIANT.dz * ch + m.tz * sh;
        // Only the head is tested, so the tail may still extend behind the viewer or below the
        // horizon.
        if (hx * lookX + hy * lookY + hz * lookZ < EventSkyRenderer.BEHIND) return; // head is behind the viewer
        if (hy < -0.05F) return; // below the horizon
        float ct = (float) Math.cos(tail), st = (float) Math.sin(tail);
        float qx = RADIANT.dx * ct + m.tx * st, qy = RADIANT.dy * ct + m.ty * st, qz = RADIANT.dz * ct + m.tz * st;

        // Width swells up to 1.6× at the fireball flare. Colour is scaled by alpha, while the
        // vertex alpha stays at 1.
        streak(bb, pose, hx, hy, hz, qx, qy, qz, m.halfWidth * (1.0F + 0.6F * flare), dist,
                m.r * a, m.g * a, m.b * a);
    }

    /**
     * A ribbon on the sphere of radius {@code dist} from the tail point {@code q}
     * to the head point {@code h}, widened perpendicular to both.
     * Tail texture coordinate is 0, the head is 1.
     */
    static void streak(class_287 bb, Matrix4f pose, float hx, float hy, float hz, float qx, float qy, float qz,
                       float halfWidth, float dist, float r, float g, float b) {
            float fx = hx - qx, fy = hy - qy, fz = hz - qz;
            // w = f × h is perpendicular to both the streak and the head's radius.
            float wx = fy * hz - fz * hy, wy = fz * hx - fx * hz, wz = fx * hy - fy * hx;
            float wl = class_3532.method_15355(wx * wx + wy * wy + wz * wz);
            // This is near zero when head and tail coincide or line up through the origin.
            if (wl < 1.0e-6F) return;
            // halfWidth in radians times dist gives the half-width as a length on the sphere.
            float w = dist * halfWidth / wl;
            wx *= w; wy *= w; wz *= w;
            hx *= dist; hy *= dist; hz *= dist;
            qx *= dist; qy *= dist; qz *= dist;

            // The corners go around the outline in order: tail minus, tail plus, head plus, head
            // minus.
            bb.method_22918(pose, qx - wx, qy - wy, qz - wz).method_22913(0, 0).method_22915(r, g, b, 1.0F);
            bb.method_22918(pose, qx + wx, qy + wy, qz + wz).method_22913(0, 1).method_22915(r, g, b, 1.0F);
            bb.method_22918(pose, hx + wx, hy + wy, hz + wz).method_22913(1, 1).method_22915(r, g, b, 1.0F);
            bb.method_22918(pose, hx - wx, hy - wy, hz - wz).method_22913(1, 0).method_22915(r, g, b, 1.0F);
    }

}
