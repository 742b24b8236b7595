package com.ixsavan.client.render;

import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.client.net.ClientEventCache;
import com.ixsavan.cosmic.CosmicObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * Client-side sky caches: the set of objects visible on a given night and the per-object
 * rotation basis.
 *
 * <p>"Visible tonight" is recomputed only when its key (day + event generation + catalog
 * registry) changes, not every frame.
 */
@Environment(EnvType.CLIENT)
public final class SkyCache {

    private SkyCache() {}

    /**
     * These start values differ from any real key, so the first call always computes the set.
     */
    private static long visibleDay = Long.MIN_VALUE;
    private static int visibleEventGeneration = -1;
    private static Object visibleRegistryRef = null;
    private static Set<class_2960> visibleTonight = Set.of();

    /**
     * The catalogued objects that {@link CosmicSkyRenderer#visibleTonight} reports as visible on
     * {@code day}. Cached per day, event generation and registry instance.
     */
    public static Set<class_2960> visibleTonight(long day) {
        Map<class_2960, CosmicObject> registry = ClientCatalogCache.registry();
        int eventGeneration = ClientEventCache.generation();
        // The registry is compared by identity: a new map instance invalidates the cache, but
        // entries changed inside the same map do not.
        if (day == visibleDay && eventGeneration == visibleEventGeneration && registry == visibleRegistryRef) return visibleTonight;

        Set<class_2960> present = new HashSet<>();
        for (var e : registry.entrySet()) {
            if (CosmicSkyRenderer.visibleTonight(e.getKey(), e.getValue(), day)) present.add(e.getKey());
        }
        visibleDay = day;
        visibleEventGeneration = eventGeneration;
        visibleRegistryRef = registry;
        // Callers receive the cached set itself and share it until the key changes.
        visibleTonight = present;
        return present;
    }

    /** The unit basis for one object at one time: point direction d, right r and up u. */
    public static final class Basis { public float dx, dy, dz, rx, ry, rz, ux, uy, uz; }

    /** Static objects: computed once and remembered (they don't move, so neither does their basis). */
    private static final Map<class_2960, Basis> STATIC_BASIS = new HashMap<>();
    private static Object basisRegistryRef = null;

    /**
     * Scratch basis for moving objects. {@link #basisOf} evaluates movers live and returns them
     * through this one reused instance; static objects are computed once and cached until the
     * registry changes.
     */
    private static final Basis MOVER_SCRATCH = new Basis();

    /**
     * obj must have a sky placement, or orElseThrow throws. A moving object's result is the shared
     * scratch, overwritten by the next call for any mover, so copy it before calling again.
     */
    public static Basis basisOf(class_2960 id, CosmicObject obj, long dayTime) {
        CosmicObject.SkyPlacement placement = obj.sky().orElseThrow();
        if (placement.moving()) {
            CosmicObject.SkyPlacement now = placement.at(dayTime);
            compute(now.yaw(), now.pitch(), MOVER_SCRATCH);
            // A moving object with a heading is rolled to face its direction of travel.
            if (placement.hasHeading()) {
                // MOVER_SCRATCH already holds the basis at dayTime, which faceMotion needs as its
                // starting point.
                faceMotion(placement, dayTime, MOVER_SCRATCH);
            }
            return MOVER_SCRATCH;
        }

        var registry = ClientCatalogCache.registry();
        // Replacing the registry instance drops every remembered static basis.
        if (registry != basisRegistryRef) {
            STATIC_BASIS.clear();
            basisRegistryRef = registry;
        }
        // Keyed by id only: within one registry, the first object seen for an id fixes its basis.
        Basis cached = STATIC_BASIS.get(id);
        if (cached == null) {
            cached = new Basis();
            compute(placement.yaw(), placement.pitch(), cached);
            STATIC_BASIS.put(id, cached);
        }
        return cached;
    }

    /** Lookahead in ticks used to sample the direction of travel. */
    private static final int HEADING_LEAD_TICKS = 20;
    /**
     * Shared scratch for the lookahead direction; all of this state is static and unsynchronised.
     */
    private static final Basis AHEAD = new Basis();

    /**
     * Rolls the basis about its point axis so that the direction {@code heading} degrees from +u
     * toward +r lies along the object's motion on the sky, sampled {@link #HEADING_LEAD_TICKS}
     * ahead. The roll is the signed angle about the point axis from +u to the measured velocity,
     * minus the heading. If the object doesn't move on the sky, {@code b} is left untouched.
     */
    private static void faceMotion(CosmicObject.SkyPlacement p, long dayTime, Basis b) {
        CosmicObject.SkyPlacement ahead = p.at(dayTime + HEADING_LEAD_TICKS);
        compute(ahead.yaw(), ahead.pitch(), AHEAD);

        // Project the lookahead direction onto p's tangent plane; +up is the roll reference.
        float vx = AHEAD.dx - b.dx, vy = AHEAD.dy - b.dy, vz = AHEAD.dz - b.dz;
        // Removing the component along d leaves only the tangent-plane motion.
        float along = vx * b.dx + vy * b.dy + vz * b.dz;
        vx -= b.dx * along; vy -= b.dy * along; vz -= b.dz * along;
        // A squared length of 1e-12 means a tangent motion under 1e-6 per lookahead.
        if (vx * vx + vy * vy + vz * vz < 1e-12f) return;   // standing still — no heading to look along

        // atan2(v·r, v·u) is the angle from +u toward +r, e.g. motion along +r gives 90°.
        double want = Math.atan2(vx * b.rx + vy * b.ry + vz * b.rz, vx * b.ux + vy * b.uy + vz * b.uz);
        double phi = want - Math.toRadians(p.heading());

        // This rotates u and r within their plane by phi while d stays fixed, so the basis stays
        // orthonormal. With phi = 90°, u becomes r and r becomes -u.
        float c = (float) Math.cos(phi), s = (float) Math.sin(phi);
        float ux = b.rx * s + b.ux * c, uy = b.ry * s + b.uy * c, uz = b.rz * s + b.uz * c;
        float rx = b.rx * c - b.ux * s, ry = b.ry * c - b.uy * s, rz = b.rz * c - b.uz * s;
        b.ux = ux; b.uy = uy; b.uz = uz; b.rx = rx; b.ry = ry; b.rz = rz;
    }

    /** The basis for one sky direction: the point direction, up and right vectors. */
    static void compute(float yawDeg, float pitchDeg, Basis out) {
        double yaw = Math.toRadians(yawDeg), pitch = Math.toRadians(pitchDeg);
        double xz = Math.cos(pitch);
        // point direction: yaw 0 = south (+Z), 90 = west (-X); pitch -90 = straight up.
        double dx = -xz * Math.sin(yaw), dy = -Math.sin(pitch), dz = xz * Math.cos(yaw);

        double wx, wy, wz;   // world reference the basis is built from
        // Within about 2.6° of straight up or down, world up is nearly parallel to d and its
        // projection nearly vanishes, so +Z is used as the reference instead.
        if (Math.abs(dy) > 0.999) { wx = 0; wy = 0; wz = 1; }
        else                      { wx = 0; wy = 1; wz = 0; }

        // U = normalize(W - p(p·W)), up when the object looks at the horizon; R = p×U.
        double dot = dx * wx + dy * wy + dz * wz;
        double ux = wx - dx * dot, uy = wy - dy * dot, uz = wz - dz * dot;
        double ul = Math.sqrt(ux * ux + uy * uy + uz * uz);
        ux /= ul; uy /= ul; uz /= ul;
        // Because d and U are unit and perpendicular, R is already unit length; dividing by rl
        // only absorbs rounding.
        double rx = dy * uz - dz * uy, ry = dz * ux - dx * uz, rz = dx * uy - dy * ux;
        double rl = Math.sqrt(rx * rx + ry * ry + rz * rz);
        rx /= rl; ry /= rl; rz /= rl;

        out.dx = (float) dx; out.dy = (float) dy; out.dz = (float) dz;
        out.ux = (float) ux; out.uy = (float) uy; out.uz = (float) uz;
        out.rx = (float) rx; out.ry = (float) ry; out.rz = (float) rz;
    }
}
