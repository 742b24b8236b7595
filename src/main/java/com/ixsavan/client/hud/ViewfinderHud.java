package com.ixsavan.client.hud;

import com.ixsavan.ExposureSpace;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.client.render.CosmicSkyRenderer;
import com.ixsavan.client.render.SkyCache;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.integration.exposure.ExposureCompat;

import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4184;

@Environment(EnvType.CLIENT)
public final class ViewfinderHud {

    private static final ViewfinderState STATE = new ViewfinderState();

    // Acquisition lock: object id + the time it was first acquired in this look-session.
    // Drives the settle-in animation.
    private static class_2960 lockedId;
    private static long lockMs;

    // Boresight box half-size (gui px) and the acquisition cone (half-angle 60°).
    private static final int LOCK_HALF = 16;
    private static final double LOCK_MIN_DOT = 0.5;

    private ViewfinderHud() {}

    // Overlays the acquisition HUD on the viewfinder; disables itself after the first failure.
    public static void renderInViewfinder(class_332 ctx, class_1799 viewfinderCamera) {
        // Once a failure has been logged, the HUD stays off for the rest of the session. Nothing
        // shown here resets the flag.
        if (hudFailureReported) return;
        try {
            renderInViewfinderUnsafe(ctx, viewfinderCamera);
        } catch (Throwable t) {
            hudFailureReported = true;
            ExposureSpace.LOGGER.error("Viewfinder HUD rendering failed and has been disabled for this session. "
                    + "Please report this with your mod list.", t);
        }
    }

    /**
     * This is static and set only by the catch in renderInViewfinder, so one exception disables
     * every later frame.
     */
    private static boolean hudFailureReported = false;

    private static void renderInViewfinderUnsafe(class_332 ctx, class_1799 viewfinderCamera) {
        class_310 mc = class_310.method_1551();
        // With no player or world loaded, nothing is drawn and the sky renderer is not told about
        // the viewfinder.
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // Lets the sky renderer know the viewfinder is open.
        CosmicSkyRenderer.markViewfinderOpen(viewfinderCamera);

        // This must run before any read of holdingCamera, hasFilter, lens or night. The viewfinder
        // is marked open even when the HUD then returns early.
        STATE.update(mc, viewfinderCamera);
        if (!STATE.holdingCamera || !STATE.hasFilter) return;

        int sw = ctx.method_51421(), sh = ctx.method_51443();
        int cx = sw / 2, cy = sh / 2;

        // A missing lens or daytime returns before acquisition, so lockedId keeps its old value.
        if (STATE.lens == null) { label(ctx, mc, class_2561.method_43471("hud.exposure_space.no_lens"), cx, cy - 50, 0xFFFF6666); return; }
        if (!STATE.night) { label(ctx, mc, class_2561.method_43471("hud.exposure_space.not_night"), cx, cy - 50, 0xFFFFCC66); return; }

        // --- Acquisition: which eligible, sky-visible object is on the boresight? ---
        long dayTime = mc.field_1687.method_8532();
        // Whole days of 24000 ticks, for example dayTime 50000 gives day 2. This picks the set of
        // objects that are up tonight.
        long day = dayTime / 24000L;
        class_4184 renderCam = mc.field_1773.method_19418();
        class_243 look = ExposureCompat.directionFrom(renderCam.method_19330(), renderCam.method_19329());
        float lookX = (float) look.field_1352, lookY = (float) look.field_1351, lookZ = (float) look.field_1350;

        // Filter to what's actually up TONIGHT, then pick the eligible
        // object closest to the boresight that's inside its own acquisition cone.
        Set<class_2960> upTonight = SkyCache.visibleTonight(day);
        CosmicObject best = null; class_2960 bestId = null; double bestAngle = Double.MAX_VALUE;
        for (Map.Entry<class_2960, CosmicObject> e : ClientCatalogCache.registry().entrySet()) {
            CosmicObject obj = e.getValue();
            // The isEmpty check is what makes the later sky().get() calls safe. Objects above the
            // lens tier are never candidates.
            if (obj.sky().isEmpty() || !STATE.lens.canDetect(obj.requiredTier())) continue;
            if (!upTonight.contains(e.getKey())) continue;
            SkyCache.Basis b = SkyCache.basisOf(e.getKey(), obj, dayTime);
            double dot = b.dx * lookX + b.dy * lookY + b.dz * lookZ;
            // This is a cheap reject before acos. Because of it, the effective cone is the smaller
            // of spread/2 and 60°.
            if (dot < LOCK_MIN_DOT) continue;
            // The clamp keeps float rounding of dot past ±1 from turning acos into NaN.
            double angle = Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, dot))));
            float spread = obj.sky().get().spread();
            // Acquisition cone = the visual extent of THIS object's sky presence.
            if (angle <= spread * 0.5 && angle < bestAngle) { bestAngle = angle; best = obj; bestId = e.getKey(); }
        }

        long now = System.currentTimeMillis();
        if (best == null) {
            // Clearing the lock makes the next lock, even on the same object, replay the
            // settle-in.
            lockedId = null; // lost the lock; next acquisition re-animates
            // Alpha oscillates between 90 and 210, with a period of about 3.3 s.
            int a = 150 + (int) (60 * Math.sin(now / 520.0));
            label(ctx, mc, class_2561.method_43471("hud.exposure_space.scan_sky"), cx,
                    cy + (int) (sh * 0.32), (a << 24) | 0xBBBBBB);
            return;
        }

        // lockMs resets only when the target changes, so the animation plays once per acquisition.
        if (!bestId.equals(lockedId)) { lockedId = bestId; lockMs = now; } // fresh acquisition
        boolean studied = ClientCatalogCache.isStudied(bestId);
        int col = studied ? 0xFFFFD24D : 0xFF55FF99;

        // Settle-in: brackets snap in from a wider box.
        float t = Math.min(1f, (now - lockMs) / 220f);
        float eased = 1f - (1f - t) * (1f - t) * (1f - t); // ease-out cubic
        // The box shrinks from 30 to 16 (LOCK_HALF) while alpha rises from 90 to 255.
        int half = Math.round(30f - 14f * eased);
        int alpha = (int) (90 + 165 * eased);
        drawBrackets(ctx, cx, cy, half, (alpha << 24) | (col & 0xFFFFFF));

        // Proximity pips, right of the box — steady, not timer-driven: fill = how
        // centred you are inside the cone. Blanks are drawn faint so the length reads.
        float closeness = (float) (1.0 - bestAngle / (best.sky().get().spread() * 0.5));
        int lit = Math.max(1, (int) Math.ceil(closeness * 4));
        for (int i = 0; i < 4; i++) {
            // Bars are 2 px wide on a 3 px pitch, with heights 2, 4, 6 and 8, bottom-aligned at
            // cy+4.
            int bx = cx + half + 4 + i * 3, bh = 2 + i * 2;
            ctx.method_25294(bx, cy + 4 - bh, bx + 2, cy + 4,
                    i < lit ? ((alpha << 24) | (col & 0xFFFFFF)) : 0x66404050);
        }

        // Read-out card revealed under the lock.
        if (eased > 0.5f) card(ctx, mc, best, cx, cy + LOCK_HALF + 8, col, (int) (255 * (eased - 0.5f) * 2));

        // Capture cue — pulses until the object is studied.
        int pulse = studied ? 255 : 200 + (int) (55 * Math.sin(now / 180.0));
        label(ctx, mc, class_2561.method_43471(studied ? "hud.exposure_space.already_studied"
                        : "hud.exposure_space.ready_capture"),
                cx, cy + (int) (sh * 0.32), (pulse << 24) | (col & 0xFFFFFF));
    }

    // Readable info card: icon + name + type and tier, dark panel with a faint edge in the lock colour.
    private static void card(class_332 c, class_310 mc, CosmicObject obj, int cx, int y, int col, int a) {
        // Below alpha 8 the card would be invisible, so it is skipped.
        if (a < 8) return;
        class_2561 name = class_2561.method_43471(obj.nameKey());
        class_2561 sub = class_2561.method_43471(obj.typeKey())
                .method_27693(" \u00b7 T" + obj.requiredTier().level());
        int tw = Math.max(mc.field_1772.method_27525(name), mc.field_1772.method_27525(sub));
        // The width is a 22 px icon column, plus the wider text line, plus 8 px padding.
        int w = 22 + tw + 8, h = 22, x = cx - w / 2;
        // The panel alpha is capped at 200 and the edge at 120, while text can reach full alpha.
        int bg = (Math.min(a, 200) << 24) | 0x0D0F1A;
        int edge = (Math.min(a, 120) << 24) | (col & 0xFFFFFF);
        // These three fills leave the corner pixels empty, which gives the panel rounded corners.
        c.method_25294(x + 1, y, x + w - 1, y + h, bg);
        c.method_25294(x, y + 1, x + 1, y + h - 1, bg);
        c.method_25294(x + w - 1, y + 1, x + w, y + h - 1, bg);
        c.method_25294(x + 1, y, x + w - 1, y + 1, edge);
        c.method_25294(x + 1, y + h - 1, x + w - 1, y + h, edge);
        c.method_25294(x + 1, y + 2, x + 3, y + h - 2, (a << 24) | (col & 0xFFFFFF)); // lock-colour stripe
        c.method_25293(obj.catalogTexture(), x + 5, y + 3, 16, 16, 0.0F, 0.0F, 64, 64, 64, 64);
        c.method_51439(mc.field_1772, name, x + 24, y + 3, (a << 24) | (col & 0xFFFFFF), true);
        c.method_51439(mc.field_1772, sub, x + 24, y + 12, (Math.min(a, 220) << 24) | 0x9AA0B4, false);
    }

    // Optics corner brackets around the boresight box: subtle dark shadow + bright line.
    private static void drawBrackets(class_332 c, int cx, int cy, int half, int color) {
        int l = cx - half, r = cx + half, t = cy - half, b = cy + half, len = 6;
        // The shadow is black at half the line's alpha, for example 255 gives 127.
        int shadow = (((color >>> 24) / 2) << 24);
        // The shadow (o = 1) is drawn first, 1 px down and right, so the line covers it.
        for (int o = 1; o >= 0; o--) { // draw a 1px shadow offset first, then the line
            int col = o == 1 ? shadow : color;
            c.method_25294(l + o, t + o, l + len + o, t + 1 + o, col);     // TL
            c.method_25294(l + o, t + o, l + 1 + o, t + len + o, col);
            c.method_25294(r - len + o, t + o, r + o, t + 1 + o, col);     // TR
            c.method_25294(r - 1 + o, t + o, r + o, t + len + o, col);
            c.method_25294(l + o, b - 1 + o, l + len + o, b + o, col);     // BL
            c.method_25294(l + o, b - len + o, l + 1 + o, b + o, col);
            c.method_25294(r - len + o, b - 1 + o, r + o, b + o, col);     // BR
            c.method_25294(r - 1 + o, b - len + o, r + o, b + o, col);
        }
    }

    // Status line with a tight dark pill so it stays legible over a bright filtered sky.
    private static void label(class_332 c, class_310 mc, class_2561 text, int centerX, int y, int color) {
        int w = mc.field_1772.method_27525(text);
        int x = centerX - w / 2;
        // The pill is black at 2/5 of the text alpha, for example 255 gives 102, so it fades along
        // with the text.
        int bg = (((color >>> 24) * 2 / 5) << 24); // ~40% of the text alpha, keeps the fade
        c.method_25294(x - 3, y - 2, x + w + 3, y + 10, bg);
        // These 1 px side columns, one row shorter at each end, round off the pill.
        c.method_25294(x - 4, y - 1, x - 3, y + 9, bg);
        c.method_25294(x + w + 3, y - 1, x + w + 4, y + 9, bg);
        c.method_51439(mc.field_1772, text, x, y, color, true);
    }
}
