package com.ixsavan.client.render;

import com.ixsavan.ESRef;
import com.ixsavan.ExposureSpace;
import com.ixsavan.cosmic.CosmicObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;

/**
 * The catalogue textures of every sky object packed into one sheet, so they
 * can be drawn from a single texture.
 *
 * <p>Rebuilt only when the object registry or the resource generation changes.</p>
 */
@Environment(EnvType.CLIENT)
final class ObjectAtlas {
    static final class_2960 ID = ESRef.id("sky_atlas");

    private static final int CELL = 64;

    /**
     * Compared by identity. A new registry map triggers a rebuild; changes inside the same map do
     * not.
     */
    private static Object builtFor;
    private static int reloadGen;
    private static int builtGen;

    private static class_1043 texture;
    private static final Map<class_2960, float[]> UV = new HashMap<>();
    /** Brightness-weighted average colour of each texture, normalised so the strongest channel is 1. */
    private static final Map<class_2960, float[]> COLOR = new HashMap<>();
    /**
     * Textures whose image is one small bright source at the centre of the cell.
     */
    private static final Set<class_2960> POINT = new HashSet<>();

    private ObjectAtlas() {}

    /** Marks the pixels stale; the sheet is rebuilt the next time it is asked for. */
    static void invalidate() {
        // Only inequality with builtGen matters, so wrapping around is harmless.
        reloadGen++;
    }

    /**
     * Builds the sheet if the registry or the resources changed; true when the
     * sheet is available.
     */
    static boolean ready(Map<class_2960, CosmicObject> registry) {
        // build records the registry and generation first, so a failed build is not retried until
        // one of them changes.
        if (registry != builtFor || reloadGen != builtGen) build(registry);
        return texture != null;
    }

    /** {@code {u0, v0, u1, v1}} inside the sheet, or null while unbuilt or missing. */
    static float[] uv(class_2960 tex) {
        return UV.get(tex);
    }

    /** Normalised average colour of a texture, or null while unbuilt or when it has no visible pixels. */
    static float[] color(class_2960 tex) {
        return COLOR.get(tex);
    }

    static boolean pointLike(class_2960 tex) {
        return POINT.contains(tex);
    }

    /**
     * True when most of the cell's brightest pixels lie in a small disc at its
     * centre and their centroid sits close to the centre.
     */
    private static boolean hotSpotCentred(class_1011 img, int cx, int cy) {
        int peak = 0;
        for (int y = 0; y < CELL; y++) {
            for (int x = 0; x < CELL; x++) peak = Math.max(peak, lum(img.method_4315(cx + x, cy + y)));
        }
        // An all-dark cell is never point-like.
        if (peak == 0) return false;
        double c = (CELL - 1) / 2.0;
        double sx = 0, sy = 0;
        int hot = 0, inner = 0;
        for (int y = 0; y < CELL; y++) {
            for (int x = 0; x < CELL; x++) {
                // A hot pixel has at least 95% of the peak luminance.
                if (lum(img.method_4315(cx + x, cy + y)) * 20 < peak * 19) continue;
                hot++;
                // The disc has a radius of 12.8 px around (31.5, 31.5).
                if (Math.hypot(x - c, y - c) < CELL / 5.0) {
                    inner++;
                    sx += x; sy += y;
                }
            }
        }
        // At least three quarters of the hot pixels must lie in the disc.
        if (inner == 0 || inner * 4 < hot * 3) return false;
        // The centroid of the hot pixels inside the disc must be near the centre
        return Math.hypot(sx / inner - c, sy / inner - c) < CELL * 0.12;
    }

    private static int lum(int abgr) {
        // Red is the low byte and alpha the top byte. The channel sum (0 to 765) is scaled by
        // alpha.
        return ((abgr & 0xFF) + ((abgr >> 8) & 0xFF) + ((abgr >> 16) & 0xFF)) * (abgr >>> 24) / 255;
    }

    private static void build(Map<class_2960, CosmicObject> registry) {
        builtFor = registry;
        builtGen = reloadGen;
        UV.clear();
        COLOR.clear();
        POINT.clear();
        // The earlier sheet is dropped first, so a failed rebuild leaves ready() false.
        if (texture != null) {
            class_310.method_1551().method_1531().method_4615(ID);
            texture = null;
        }

        // One cell per distinct catalogue texture
        LinkedHashSet<class_2960> ids = new LinkedHashSet<>();
        // The linked set merges textures shared by several objects and keeps registry iteration
        // order for cell positions.
        for (CosmicObject o : registry.values()) ids.add(o.catalogTexture());
        // With no textures there is no sheet, and ready() stays false.
        if (ids.isEmpty()) return;

        // For example, 10 textures give 4 columns × 3 rows, or 256 × 192 px. Width is capped at 32
        // cells (2048 px); only the rows grow after that.
        int cols = Math.min(32, (int) Math.ceil(Math.sqrt(ids.size())));
        int rows = (ids.size() + cols - 1) / cols;
        int w = cols * CELL, h = rows * CELL;
        class_1011 img;
        try {
            img = new class_1011(w, h, true);
        } catch (Throwable t) {
            // Allocation can fail; fall back to per-object draws
            ExposureSpace.LOGGER.warn("Could not allocate the {}x{} sky atlas, drawing objects one by one", w, h, t);
            return;
        }

        class_3300 resources = class_310.method_1551().method_1478();
        int i = 0, missing = 0;
        for (class_2960 id : ids) {
            int cx = (i % cols) * CELL, cy = (i / cols) * CELL;
            // The counter advances before loading, so a failed texture keeps its cell and later
            // cells don't shift.
            i++;
            // Each texel's weight is its coverage times its brightness, squared, so
            // bright parts dominate the average colour and dark margins barely count
            double r = 0, g = 0, b = 0, wsum = 0;
            try (InputStream in = resources.method_14486(id).orElseThrow().method_14482();
                 class_1011 src = class_1011.method_4309(in)) {
                int sw = src.method_4307(), sh = src.method_4323();
                for (int y = 0; y < CELL; y++) {
                    for (int x = 0; x < CELL; x++) {
                        // Nearest-neighbour scaling to 64 × 64. A 256-wide source reads every
                        // fourth texel.
                        int p = src.method_4315(x * sw / CELL, y * sh / CELL);
                        img.method_4305(cx + x, cy + y, p);
                        int pr = p & 0xFF, pg = (p >> 8) & 0xFF, pb = (p >> 16) & 0xFF, pa = p >>> 24;
                        // For example, a half-covered mid-grey texel gives 0.5 × 0.5 = 0.25, which
                        // squares to 0.0625.
                        double wt = (pa / 255.0) * ((pr + pg + pb) / 765.0);
                        wt *= wt;
                        r += pr * wt; g += pg * wt; b += pb * wt;
                        wsum += wt;
                    }
                }
                // wsum > 0 means some channel is positive, so max is never zero.
                if (wsum > 0) {
                    // Normalise so the strongest channel is 1
                    float max = (float) Math.max(r, Math.max(g, b));
                    COLOR.put(id,
                            new float[]{(float) (r / max), (float) (g / max), (float) (b / max)});
                }
                // This reads the cell just written into img, so it must stay after the copy loop.
                if (hotSpotCentred(img, cx, cy)) POINT.add(id);
            } catch (Exception e) {
                missing++;
                continue; // the object gets no UV entry
            }
            // The half-texel inset keeps sampling inside the cell. With w = 256, cell 0 spans u
            // from 0.5/256 to 63.5/256.
            UV.put(id, new float[]{(cx + 0.5F) / w, (cy + 0.5F) / h,
                    (cx + CELL - 0.5F) / w, (cy + CELL - 0.5F) / h});
        }
        if (missing > 0) {
            ExposureSpace.LOGGER.warn("{} catalog textures failed to load, those objects won't show in the sky", missing);
        }

        try {
            texture = new class_1043(img);
            // No filtering, so neighbouring cells don't bleed into each other
            texture.method_4527(false, false);
            class_310.method_1551().method_1531().method_4616(ID, texture);
        } catch (Throwable t) {
            ExposureSpace.LOGGER.warn("Could not upload the sky atlas, drawing objects one by one", t);
            // All lookup maps are emptied so callers see no sheet. img is closed only here; on
            // success it stays with the texture.
            texture = null;
            UV.clear();
            COLOR.clear();
            POINT.clear();
            img.close();
        }
    }
}
