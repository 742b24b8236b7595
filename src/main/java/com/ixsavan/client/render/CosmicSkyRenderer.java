package com.ixsavan.client.render;

import com.ixsavan.ESRef;
import com.ixsavan.ExposureSpace;
import com.ixsavan.client.hud.ViewfinderState;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.client.net.ClientEventCache;
import com.ixsavan.client.platform.ClientRenderHooks;
import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.integration.exposure.ExposureCompat;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.architectury.registry.ReloadListenerRegistry;

import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatMaps;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3532;
import net.minecraft.class_4013;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws the cosmic catalog in the night sky, and owns each object's fade as
 * it is shown or hidden, either through the viewfinder or the stellar view.
 * <p>
 * It also hands the active event's sky to {@link EventSkyRenderer}.
 * <p>
 * Directions come from {@link SkyCache}.
 */
@Environment(EnvType.CLIENT)
public final class CosmicSkyRenderer {

    /**
     * Angular radius, in degrees, per unit of {@link CosmicObject#size()}.
     * It is an art control for how wide the spread is, not a photometric fact.
     */
    private static final double SIZE_DEG_PER_UNIT = 0.04;
    /**
     * Floor on the angular radius: every size below 8.75 units (0.35 / 0.04) draws at the same
     * 0.35 degrees instead of shrinking away.
     */
    private static final double MIN_RADIUS_DEG = 0.35;

    /** How long a full fade in or out takes, so objects never snap on and off. */
    private static final float FADE_SECONDS = 0.7f;

    /**
     * How far behind the viewer an object may sit before it is culled, as a
     * dot on the view direction.
     */
    private static final float BEHIND_VIEWER_DOT = -0.1f;

    /** The viewfinder state, refreshed while the overlay has been drawn recently. */
    private static final ViewfinderState STATE = new ViewfinderState();

    /**
     * Streak texture for bodies that leave a trail, drawn in the additive trail pass.
     */
    private static final class_2960 TRAIL_TEX = ESRef.tex("sky/fireball.png");

    /** Halo drawn around point-like glowing bodies. */
    private static final class_2960 GLOW_TEX = ESRef.tex("sky/glow.png");

    /** Scratch vector for the trail's tail direction. */
    private static final Vector3f TAIL = new Vector3f();

    // Look flags per type key, derived once from the key's last segment.
    private static final byte GLOW = 1;
    /**
     * Flags are bits, so one kind can carry both, as stars and pulsars do.
     */
    private static final byte TWINKLE = 2;
    /**
     * Keyed by the full type key, so two keys that share a last segment get separate entries with
     * equal flags.
     */
    private static final Map<String, Byte> KIND = new HashMap<>();

    /**
     * Set by {@link #markViewfinderOpen}, not by the network packet.
     */
    private static volatile long lastViewfinderRenderMs = Long.MIN_VALUE;
    /**
     * Only ever set to true in this class: after one sighting of an active camera, the signal
     * vetoes the overlay for the rest of the session.
     */
    private static volatile boolean cameraActiveSignalWorks = false;

    /**
     * Handed to the viewfinder state, and kept until the overlay reports a newer one.
     */
    private static volatile class_1799 lastViewfinderCamera = class_1799.field_8037;

    /**
     * Per-object fade alpha; objects absent from the map are fully hidden.
     */
    private static final Object2FloatOpenHashMap<class_2960> FADE = new Object2FloatOpenHashMap<>();
    /**
     * Fade of the whole catalog layer, from 0 to 1. It also scales the event sky.
     */
    private static float layerFade;

    /** Wall-clock time of the previous fade step. */
    private static long fadeMs = Long.MIN_VALUE;

    private CosmicSkyRenderer() {}

    public static void register() {
        ClientRenderHooks.registerWorldLast(CosmicSkyRenderer::render);
        // Every resource reload drops the atlas; rendering rebuilds it on demand.
        ReloadListenerRegistry.register(
                class_3264.field_14188, (class_4013) mgr -> ObjectAtlas.invalidate(), ESRef.id("sky_atlas"));
    }

    /**
     * Builds the atlas ahead of time so the first frame does not pay for it.
     * If it fails, objects are drawn one by one until the registry or the resources change.
     */
    public static void prepare() {
        // Throwable is caught so that even an error in the build leaves the caller running. The
        // atlas stays unbuilt until the registry or the resources change.
        try {
            ObjectAtlas.ready(ClientCatalogCache.registry());
        } catch (Throwable t) {
            ExposureSpace.LOGGER.warn("Sky atlas build failed, drawing objects one by one", t);
        }
    }

    /**
     * Called while the telescope overlay is actually drawn.
     */
    public static void markViewfinderOpen(final class_1799 viewfinderCamera) {
        lastViewfinderRenderMs = System.currentTimeMillis();
        lastViewfinderCamera = viewfinderCamera;
    }

    /** True if the overlay was drawn within the last 120 ms. */
    private static boolean overlayRecentlyDrawn() {
        // Without this sentinel test, now minus Long.MIN_VALUE would overflow to a negative number
        // and pass the 120 ms check before the overlay was ever drawn.
        if (lastViewfinderRenderMs == Long.MIN_VALUE) return false;
        return System.currentTimeMillis() - lastViewfinderRenderMs <= 120;
    }

    /**
     * Deterministic per-day roll for one object. A chance of 1 or more always
     * passes, a chance of 0 or less never does.
     */
    public static boolean presentTonight(final class_2960 id, final long day, final float chance) {
        // These exits also cover chances that the luck factor pushes past 1; those always pass.
        if (chance >= 1f) return true;
        if (chance <= 0f) return false;

        // Multiplication binds tighter than xor, so the day term and the id term are each scaled
        // before they are combined. The shifts and multiplies below then spread the bits over the
        // whole word.
        long seed = day * 1099511628211L ^ id.hashCode() * 2654435761L;
        seed ^= seed >>> 33; seed *= -49064778989728563L;
        seed ^= seed >>> 33; seed *= -4265267296055464877L;
        seed ^= seed >>> 33;

        // The top 24 bits over 2^24 give a roll in [0, 1) that a float holds exactly; top bits
        // 0xC00000 give 0.75. The same id and day always give the same roll.
        final float roll = (seed >>> 40) / (float) (1 << 24);
        return roll < chance;
    }

    /**
     * An object the active event disallows is never visible. Otherwise luck scales the chance, so
     * 0.3 at luck 2 becomes 0.6.
     */
    public static boolean visibleTonight(final class_2960 id, final CosmicObject obj, final long day) {
        if (!ClientEventCache.objectAllowed(id)) return false;
        return presentTonight(id, day, obj.appearanceChance() * ClientEventCache.luck());
    }

    /**
     * Once set, renderUnsafe returns at once, so one failure turns the sky off for the rest of the
     * session.
     */
    private static boolean renderFailureReported = false;

    private static void render(final class_4587 matrices) {
        try {
            renderUnsafe(matrices);
        } catch (final Throwable t) {
            // Report once a session and stop, instead of breaking the frame
            // for everything drawn after us.
            if (!renderFailureReported) {
                renderFailureReported = true;
                ExposureSpace.LOGGER.error("Cosmic sky rendering failed and has been disabled for this session. "
                        + "Please report this with your mod list.", t);
            }
            // Restore the render state a failed pass may have left behind.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }
    }

    private static void renderUnsafe(final class_4587 matrices) {
        if (renderFailureReported) return;
        final class_310 mc = class_310.method_1551();
        // Until these are set, nothing is drawn and no fade advances.
        if (mc.field_1724 == null || mc.field_1687 == null || matrices == null) return;

        // The viewfinder only counts while its overlay has been drawn recently.
        boolean looking = false;
        if (overlayRecentlyDrawn()) {
            STATE.update(mc, lastViewfinderCamera);
            if (STATE.cameraActive) cameraActiveSignalWorks = true;
            // Until cameraActive has been seen true this session, it is not
            // trusted to veto the overlay.
            final boolean overlayOk = !cameraActiveSignalWorks || STATE.cameraActive;
            // The held lens decides which objects can be detected.
            looking = overlayOk && STATE.holdingCamera && STATE.hasFilter && STATE.lens != null && STATE.night;
        }
        // Without the viewfinder, the stellar view setting shows studied
        // objects during the night band.
        boolean stellar = false;
        if (!looking) {
            // Time of day in ticks. The night band from 13000 to 23000 includes both ends. A
            // negative world time gives a negative remainder and no stellar view.
            final long t = mc.field_1687.method_8532() % 24000L;
            stellar = ESConfig.get().stellarView && t >= 13000L && t <= 23000L;
        }
        final boolean on = looking || stellar;

        final long now = System.currentTimeMillis();
        // No previous frame or a paused game means no fade progress this
        // frame; otherwise dt is capped at a tenth of a second.
        final float dt = fadeMs == Long.MIN_VALUE || mc.method_1493() ? 0f : Math.min(0.1f, (now - fadeMs) / 1000f);
        fadeMs = now;
        // The layer and the per-object fades share one step.
        final float step = dt / FADE_SECONDS;
        layerFade = approach(layerFade, on ? 1f : 0f, step);

        // Nothing shown and nothing left to fade out.
        if (!on && layerFade <= 0f && FADE.isEmpty()) return;

        final long dayTime = mc.field_1687.method_8532();
        // Integer division starts a new day, and with it new presence rolls, every 24000 ticks.
        final long day = dayTime / 24000L;

        // Place the sky just inside the render distance, never closer than 48 blocks.
        final double viewBlocks = mc.field_1690.method_38521() * 16.0;
        // When the setting is 12, viewBlocks is 192 and dist is 172.8. At 2, the result of 28.8
        // falls below the floor, so 48 is used.
        final float dist = (float) Math.max(48.0, viewBlocks * 0.9);

        // Look direction of the render camera, used for behind-the-viewer culling.
        final class_4184 renderCam = mc.field_1773.method_19418();
        final class_243 look = ExposureCompat.directionFrom(renderCam.method_19330(), renderCam.method_19329());
        final float lookX = (float) look.field_1352;
        final float lookY = (float) look.field_1351;
        final float lookZ = (float) look.field_1350;
        final Matrix4f pose = matrices.method_23760().method_23761();

        // The event sky runs while the layer is on or fading, even when no catalog body is shown.
        EventSkyRenderer.render(pose, mc, dayTime, dist, lookX, lookY, lookZ, layerFade);

        final Map<class_2960, CosmicObject> registry = ClientCatalogCache.registry();
        if (registry.isEmpty()) return;
        // Only read while on; otherwise want is already false before the set is consulted.
        final Set<class_2960> upTonight = on ? SkyCache.visibleTonight(day) : Set.of();

        for (final Map.Entry<class_2960, CosmicObject> e : registry.entrySet()) {
            final class_2960 id = e.getKey();
            final boolean want = on && e.getValue().sky().isPresent() && shown(id, e.getValue(), looking, upTonight);

            float fade = FADE.getFloat(id); // 0 default is the absent case
            if (!want && fade <= 0f) continue; // hidden and staying hidden

            fade = approach(fade, want ? 1f : 0f, step);
            // Dropping entries at zero keeps FADE to bodies with some alpha, so an empty map means
            // nothing is left to draw or fade.
            if (fade <= 0f) FADE.removeFloat(id);
            else FADE.put(id, fade);
        }
        if (FADE.isEmpty()) return;

        // Trails first, so the bodies draw over them.
        drawTrails(pose, registry, dayTime, dist, lookX, lookY, lookZ);

        // The glow pass needs the atlas's colour data.
        float clock = (now % 1_000_000L) / 1000f;
        // This also picks the draw path: one batched mesh with the atlas, one draw call per body
        // without it.
        final boolean atlas = ObjectAtlas.ready(registry);
        if (atlas) drawGlow(pose, registry, dayTime, dist, lookX, lookY, lookZ, clock);

        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false); // sky bodies do not occlude anything

        // Quads may face either way relative to the camera.
        RenderSystem.disableCull();

        // Per-vertex colour carries tint and fade.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        final class_289 tessellator = class_289.method_1348();
        class_287 buffer = null;
        if (atlas) {
            // With the atlas, every body goes into one batch; bodies without
            // an atlas entry are skipped.
            RenderSystem.setShaderTexture(0, ObjectAtlas.ID);
            // The glow and trail passes have already ended their buffers. That matters because
            // every pass begins on the same class_289.method_1348() tessellator.
            buffer = tessellator.method_60827(class_293.class_5596.field_27382, class_290.field_1575);
        }

        for (final Object2FloatMap.Entry<class_2960> e : Object2FloatMaps.fastIterable(FADE)) {
            final class_2960 id = e.getKey();
            final CosmicObject obj = registry.get(id);
            if (obj == null || obj.sky().isEmpty()) continue;

            float alpha = e.getFloatValue();

            // Placement for the current time.
            final SkyCache.Basis basis = SkyCache.basisOf(id, obj, dayTime);

            // Skip bodies behind the viewer.
            if (basis.dx * lookX + basis.dy * lookY + basis.dz * lookZ < BEHIND_VIEWER_DOT) continue;

            // 0 at and below the horizon, 1 from a little above it.
            final float air = horizon(basis.dy);

            // Twinkle dims the colour; low bodies turn warmer and fainter.
            final float tw = twinkle(id, obj, clock, air);
            // At the horizon (air 0) the tint is (tw, 0.82 tw, 0.64 tw), and alpha drops to 0.55
            // of the fade. From air 1 the tint is plain white, and alpha keeps the fade.
            float cr = tw;
            float cg = tw * (0.82f + 0.18f * air);
            float cb = tw * (0.64f + 0.36f * air);
            alpha *= 0.55f + 0.45f * air;

            float u0 = 0f;
            float v0 = 0f;
            float u1 = 1f;
            float v1 = 1f;

            if (atlas) {
                final float[] uv = ObjectAtlas.uv(obj.catalogTexture());
                // Skipped before any vertex is written, so the shared batch only holds complete
                // quads.
                if (uv == null) continue;
                u0 = uv[0];
                v0 = uv[1];
                u1 = uv[2];
                v1 = uv[3];
            } else {
                // Each body binds its own texture, so its quad must be drawn before the next body
                // rebinds.
                RenderSystem.setShaderTexture(0, obj.catalogTexture());
                buffer = tessellator.method_60827(class_293.class_5596.field_27382, class_290.field_1575);
            }

            quad(buffer, pose, basis, dist, halfSize(obj, dist),
                u0, v0, u1, v1, cr, cg, cb, alpha);
            if (!atlas) class_286.method_43433(buffer.method_60800());
        }

        if (atlas) {
            final class_9801 mesh = buffer.method_60794();
            // The mesh may be null, for example when every body was culled or lacked an atlas
            // entry. Only a built mesh is drawn.
            if (mesh != null) class_286.method_43433(mesh);
        }

        RenderSystem.setShaderColor(1, 1, 1, 1); // nothing downstream inherits our color
        RenderSystem.depthMask(true);           // or our disabled depth mask
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static float halfSize(final CosmicObject obj, final float dist) {
        // size maps to an angular radius; dist and tan turn that into a
        // world-space half-width at the sky distance.
        final double angularRadiusDeg = Math.max(MIN_RADIUS_DEG, obj.size() * SIZE_DEG_PER_UNIT);
        // Size 20 gives 0.8 degrees; at dist 172.8 that is 172.8 * tan(0.8°), about 2.41 blocks.
        // Size 5 is floored to 0.35 degrees, about 1.06 blocks.
        return (float) (dist * Math.tan(Math.toRadians(angularRadiusDeg)));
    }

    private static void quad(
        final class_287 buffer, final Matrix4f pose, final SkyCache.Basis basis, final float dist, final float half,
        final float u0, final float v0, final float u1, final float v1,
        final float r, final float g, final float b, final float a
    ) {
        // The centre sits at dist along the direction, and the right and up vectors are scaled to
        // the half-width.
        final float cx = basis.dx * dist, cy = basis.dy * dist, cz = basis.dz * dist;
        final float rx = basis.rx * half, ry = basis.ry * half, rz = basis.rz * half;
        final float ux = basis.ux * half, uy = basis.uy * half, uz = basis.uz * half;

        // Corners go bottom-left, bottom-right, top-right, top-left, with v1 on the bottom edge.
        // Culling is off, so winding does not matter.
        buffer.method_22918(pose, cx - rx - ux, cy - ry - uy, cz - rz - uz).method_22913(u0, v1).method_22915(r, g, b, a);
        buffer.method_22918(pose, cx + rx - ux, cy + ry - uy, cz + rz - uz).method_22913(u1, v1).method_22915(r, g, b, a);
        buffer.method_22918(pose, cx + rx + ux, cy + ry + uy, cz + rz + uz).method_22913(u1, v0).method_22915(r, g, b, a);
        buffer.method_22918(pose, cx - rx + ux, cy - ry + uy, cz - rz + uz).method_22913(u0, v0).method_22915(r, g, b, a);
    }

    /**
     * Elevation factor from {@code dy}: 0 at and below the horizon, rising
     * to 1 at {@code dy = 0.26}.
     */
    private static float horizon(final float dy) {
        // For a unit direction, dy = 0.26 is about 15 degrees of elevation.
        return class_3532.method_15363(dy / 0.26f, 0f, 1f);
    }

    /** Glow and twinkle flags for a type key, cached since they never change. */
    private static byte kind(final CosmicObject obj) {
        Byte k = KIND.get(obj.typeKey());
        if (k == null) {
            // A key with no dot gives lastIndexOf -1, so the whole key is used.
            final String t = obj.typeKey().substring(obj.typeKey().lastIndexOf('.') + 1);
            k = (byte) switch (t) {
                case "star", "pulsar" -> TWINKLE | GLOW;
                case "quasar" -> GLOW;
                case "cluster" -> TWINKLE;
                // Unknown kinds are cached too, as neither glowing nor twinkling.
                default -> 0;
            };
            KIND.put(obj.typeKey(), k);
        }
        return k;
    }

    /**
     * Scintillation factor for twinkling kinds; deeper toward the horizon.
     */
    private static float twinkle(
        final class_2960 id, final CosmicObject obj, final float clock, final float air
    ) {
        if ((kind(obj) & TWINKLE) == 0) return 1;
        final int h = id.hashCode();

        // Eight rates, from 3.5 to 7.7 radians per second of clock.
        final float rate = 3.5f + (h & 7) * 0.6f;
        // The phase spans 0 to 6.375, about one full turn.
        final float phase = ((h >>> 3) & 255) / 40f; // decorrelates the stars from each other

        // The product of two sines gives an irregular beat.
        final float depth = 0.08f + 0.22f * (1f - air);
        // The product of the sines lies in [-1, 1], so sing lies in [0, 1].
        final float sing = 0.5f + 0.5f * class_3532.method_15374(clock * rate + phase)
            * class_3532.method_15374(clock * rate * 0.37f + phase * 2.0f);

        // The result stays within [0.70, 1] at the horizon and [0.92, 1] overhead.
        return 1f - depth * sing;
    }

    /**
     * Additive halo around point-like glowing bodies, tinted by the atlas
     * colour and dimmed toward the horizon.
     */
    private static void drawGlow(
        final Matrix4f pose,
        final Map<class_2960, CosmicObject> registry,
        final long dayTime, final float dist,
        final float lookX, final float lookY, final float lookZ, final float clock
    ) {
        class_287 buffer = null;

        for (final Object2FloatMap.Entry<class_2960> e : Object2FloatMaps.fastIterable(FADE)) {
            final class_2960 id = e.getKey();
            final CosmicObject obj = registry.get(id);
            if (obj == null || obj.sky().isEmpty() || (kind(obj) & GLOW) == 0) continue;

            if (!ObjectAtlas.pointLike(obj.catalogTexture())) continue;
            final float[] col = ObjectAtlas.color(obj.catalogTexture());
            if (col == null) continue; // no colour known

            final SkyCache.Basis basis = SkyCache.basisOf(id, obj, dayTime);
            if (basis.dx * lookX + basis.dy * lookY + basis.dz * lookZ < BEHIND_VIEWER_DOT) continue;

            final float air = horizon(basis.dy);
            // At the horizon a halo keeps 0.4 of its alpha. The fade goes into the colour, and the
            // vertex alpha stays 1, because with additive blending the colour alone sets the
            // brightness. Halos below 0.01 are skipped.
            float alpha = 0.55f * e.getFloatValue() * twinkle(id, obj, clock, air) * (0.4f + 0.6f * air);
            if (alpha < 0.01f) continue;

            // State is set only once a halo is actually drawn, so a night with no glowing body
            // changes nothing.
            if (buffer == null) {
                RenderSystem.setShader(class_757::method_34543);
                RenderSystem.setShaderTexture(0, GLOW_TEX);
                RenderSystem.enableBlend();
                // Additive blend.
                RenderSystem.blendFuncSeparate(
                    GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                    GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO
                );
                RenderSystem.depthMask(false);
                RenderSystem.disableCull();
                RenderSystem.setShaderColor(1, 1, 1, 1);
                buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
            }

            // The halo spans 2.6 times the body's own size.
            quad(
                buffer, pose, basis, dist, halfSize(obj, dist) * 2.6f,
                0, 0, 1, 1,
                col[0] * alpha, col[1] * alpha * (0.82f + 0.18f * air), col[2] * alpha * (0.64f + 0.36f * air), 1
            );
        }

        if (buffer != null) {
            final class_9801 mesh = buffer.method_60794();
            if (mesh != null) class_286.method_43433(mesh);
            // Only the blend function is restored here; the body pass sets blend, depth mask and
            // culling itself.
            RenderSystem.defaultBlendFunc();
        }
    }

    private static float approach(final float a, final float target, final float step) {
        // Moves by at most step without overshooting the target. A step of 0 leaves the value
        // unchanged.
        return a < target ? Math.min(target, a + step) : Math.max(target, a - step);
    }

    /**
     * looking must only be true while STATE.lens is non-null.
     */
    private static boolean shown(
        final class_2960 id, final CosmicObject obj, final boolean looking, final Set<class_2960> upTonight
    ) {
        /*
         * Through the viewfinder the held lens must detect the object's tier;
         * otherwise the object must have been studied.
         */
        final boolean known = looking
            ? STATE.lens.canDetect(obj.requiredTier())
            : ClientCatalogCache.isStudied(id);
        if (!known) return false;

        /*
         * Only objects that are up tonight.
         */
        return upTonight.contains(id);
    }

    private static void drawTrails(
        final Matrix4f pose, final Map<class_2960, CosmicObject> registry,
        final long dayTime, final float dist,
        final float lookX, final float lookY, final float lookZ
    ) {
        class_287 buffer = null;
        // Seconds, wrapping every 100 s.
        final float t = (System.currentTimeMillis() % 100_000L) / 1000f;
        // Flicker stays within 0.48 to 0.72.
        final float flicker = 0.6f + 0.12f * class_3532.method_15374(t * 9f) * class_3532.method_15374(t * 2.3f);

        for (final Object2FloatMap.Entry<class_2960> e : Object2FloatMaps.fastIterable(FADE)) {
            final CosmicObject obj = registry.get(e.getKey());
            if (obj == null || obj.sky().isEmpty()) continue;
            final CosmicObject.SkyPlacement sky = obj.sky().get();
            // The speed test also keeps the division below from dividing by zero.
            if (sky.trail() <= 0f || !sky.moving() || sky.speed() <= 0f) continue;

            final SkyCache.Basis basis = SkyCache.basisOf(e.getKey(), obj, dayTime);
            if (basis.dx * lookX + basis.dy * lookY + basis.dz * lookZ < BEHIND_VIEWER_DOT) continue;
            final float hx = basis.dx, hy = basis.dy, hz = basis.dz;

            // Ticks to look back, clamped to 1..8000; a trail of 30 at speed 0.5 gives 60 ticks.
            final long back = Math.max(1, Math.min(8_000, Math.round(sky.trail() / sky.speed())));
            // The tail points to where the body was that many ticks earlier.
            final CosmicObject.SkyPlacement then = sky.at(dayTime - back);
            EventSkyRenderer.dir(then.yaw(), then.pitch(), TAIL);

            if (buffer == null) {
                RenderSystem.setShader(class_757::method_34543);
                RenderSystem.setShaderTexture(0, TRAIL_TEX);
                RenderSystem.enableBlend();
                RenderSystem.blendFuncSeparate(
                    GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE,
                    GlStateManager.class_4535.ONE, GlStateManager.class_4534.ZERO
                );
                RenderSystem.depthMask(false);
                RenderSystem.disableCull();
                RenderSystem.setShaderColor(1, 1, 1, 1);
                buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
            }

            // Colour leans blue, at (0.85, 0.9, 1) times flicker and fade.
            final float b = flicker * e.getFloatValue();
            // Streak half-width: 0.4 of the body's angular radius.
            final float halfWidth = (float) Math.toRadians(Math.max(MIN_RADIUS_DEG, obj.size() * SIZE_DEG_PER_UNIT) * 0.4);
            MeteorShowerRenderer.streak(buffer, pose, hx, hy, hz, TAIL.x, TAIL.y, TAIL.z, halfWidth, dist, 0.85f * b, 0.9f * b, b);
        }

        if (buffer != null) {
            final class_9801 mesh = buffer.method_60794();
            if (mesh != null) class_286.method_43433(mesh);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
        }
    }
}
