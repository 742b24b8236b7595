package com.ixsavan.integration.exposure;

import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.item.TelescopicLensItem;
import com.ixsavan.lens.LensTier;
import com.mojang.serialization.Codec;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2514;
import net.minecraft.class_2519;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_6903;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

import org.jetbrains.annotations.Nullable;

/**
 * Integration helpers for the optional Exposure mod. Exposure's item
 * data is read by encoding its components to NBT and searching the tree.
 */
public final class ExposureCompat {

    private ExposureCompat() {}

    public static final String CAMERA_ID = "exposure:camera";
    public static final String SPACE_FILTER_ID = "exposure_space:space_filter";

    /** Exposure: Expanded's telescopic lens, treated as the lowest tier. */
    public static final class_2960 EXPANDED_T1_LENS =
            class_2960.method_60655("exposure_expanded", "telescopic_lens");

    /** Fraction of an object's angular spread within which a photo counts as a capture. */
    public static final double CAPTURE_SPREAD_FACTOR = 0.5D;

    /** Camera items (Exposure base + Polaroid). */
    public static final Set<String> CAMERA_IDS =
            Set.of(CAMERA_ID, "exposure_polaroid:instant_camera");

    /** All photograph items, including stacked photographs. */
    public static final Set<String> PHOTOGRAPH_IDS =
            Set.of("exposure:photograph", "exposure:aged_photograph", "exposure:stacked_photographs");

    /** Photograph items holding a single frame. */
    public static final Set<String> SINGLE_PHOTOGRAPH_IDS =
            Set.of("exposure:photograph", "exposure:aged_photograph");

    private static final class_2960 C_PHOTOGRAPH_FRAME = class_2960.method_60655("exposure", "photograph_frame");
    private static final class_2960 C_FILM_FRAMES = class_2960.method_60655("exposure", "film_frames");
    private static final class_2960 C_CAMERA_LENS = class_2960.method_60655("exposure", "camera_lens");
    private static final class_2960 C_CAMERA_FILTER = class_2960.method_60655("exposure", "camera_filter");
    private static final class_2960 C_CAMERA_ACTIVE = class_2960.method_60655("exposure", "camera_active");

    /** Client-side registry view, set by the client. */
    @Nullable
    public static volatile Supplier<Map<class_2960, CosmicObject>> clientRegistrySupplier;

    private static volatile int matchGeneration = 0;

    /** Generation counter for cached match results. */
    public static int matchGeneration() {
        return matchGeneration;
    }

    /** Invalidates cached match results. */
    public static void bumpMatchGeneration() {
        // Holders of cached matches compare against this value; bumping makes every earlier value
        // stale.
        matchGeneration++;
    }

    public static boolean isExposureCamera(class_1799 stack) {
        return !stack.method_7960() && CAMERA_IDS.contains(idOf(stack));
    }

    public static boolean isExposurePhotograph(class_1799 stack) {
        return !stack.method_7960() && PHOTOGRAPH_IDS.contains(idOf(stack));
    }

    /** True for single-frame photo items (excludes stacked_photographs). */
    public static boolean isSinglePhotograph(class_1799 stack) {
        return !stack.method_7960() && SINGLE_PHOTOGRAPH_IDS.contains(idOf(stack));
    }

    private static String idOf(class_1799 stack) {
        // Registry id in "namespace:path" form, matched against the id sets above.
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    // -------------------------------------------------------------- lens

    /**
     * Lens tier for an item id; Exposure: Expanded's telescopic lens counts
     * as BAD. Null for a null id or an item that is not a lens.
     */
    @Nullable
    public static LensTier lensTierOfId(@Nullable class_2960 id) {
        if (id == null) return null;
        // Checked before tierOf, so the Expanded lens maps to BAD whatever tierOf would return.
        if (EXPANDED_T1_LENS.equals(id)) return LensTier.BAD;
        return TelescopicLensItem.tierOf(
                new class_1799(class_7923.field_41178.method_10223(id)));
    }

    /**
     * Tier of the lens stored in the camera's lens component.
     * Null when no lens is installed or the item is not a lens.
     */
    @Nullable
    public static LensTier installedLensTier(class_1799 cameraStack, class_7225.class_7874 reg) {
        return readStoredItemId(cameraStack, C_CAMERA_LENS, reg)
                .map(ExposureCompat::lensTierOfId)
                .orElse(null);
    }

    /** Whether the installed filter is Exposure: Space's space filter. */
    public static boolean hasSpaceFilterInstalled(class_1799 cameraStack, class_7225.class_7874 reg) {
        // Compares the full namespaced string, so only that exact namespace and path match.
        return readStoredItemId(cameraStack, C_CAMERA_FILTER, reg)
                .map(id -> id.toString().equals(SPACE_FILTER_ID))
                .orElse(false);
    }

    /**
     * Whether the camera's active component is true. No component at all
     * reads as inactive.
     */
    public static boolean isCameraActive(class_1799 cameraStack) {
        class_9331<?> type = class_7923.field_49658.method_10223(C_CAMERA_ACTIVE);
        if (type == null) return false;
        // Only a Boolean true counts; a value of any other type reads as inactive.
        return cameraStack.method_57824(type) instanceof Boolean b && b;
    }

    /**
     * Pull a nested "id" string out of a component, wherever it sits,
     * and parse it as an identifier.
     */
    private static Optional<class_2960> readStoredItemId(
            class_1799 cameraStack, class_2960 componentId, class_7225.class_7874 reg) {
        class_2520 nbt = encodeComponent(cameraStack, componentId, reg);
        String id = findString(nbt, "id");
        // The first "id" string found anywhere in the component is taken; one that doesn't parse
        // gives empty.
        return id == null ? Optional.empty() : Optional.ofNullable(class_2960.method_12829(id));
    }

    @Nullable
    private static class_2520 encodeComponent(class_1799 stack, class_2960 componentId, class_7225.class_7874 reg) {
        // Components are resolved by id at run time, so an unregistered component gives null here;
        // every missing step, including a failed encode, yields null.
        class_9331<?> type = class_7923.field_49658.method_10223(componentId);
        if (type == null) return null;
        Object value = stack.method_57824(type);
        if (value == null) return null;
        // The cast holds because the codec and the value come from the same component type.
        Codec<Object> codec = (Codec<Object>) type.method_57875();
        if (codec == null) return null;
        class_6903<class_2520> ops = class_6903.method_46632(class_2509.field_11560, reg);
        return codec.encodeStart(ops, value).result().orElse(null);
    }

    // -------------------------------------------------------------- frames

    /** Photograph frame data: {yaw, pitch, focal_length, day_time}. */
    public record FrameMeta(float yaw, float pitch, int focalLength, int dayTime) {}

    /** Read a photograph's frame meta, or empty for non-photos / missing meta. */
    public static Optional<FrameMeta> readFrameMeta(class_1799 photograph, class_7225.class_7874 reg) {
        class_2520 nbt = encodeComponent(photograph, C_PHOTOGRAPH_FRAME, reg);
        if (nbt == null) return Optional.empty();
        Float yaw = findFloat(nbt, "yaw");
        Float pitch = findFloat(nbt, "pitch");
        if (yaw == null || pitch == null) return Optional.empty();
        Integer focal = findInt(nbt, "focal_length");
        Integer day = findInt(nbt, "day_time");
        // Yaw and pitch are required; focal length defaults to 18 and day time to 0 when absent.
        return Optional.of(new FrameMeta(yaw, pitch, focal != null ? focal : 18, day != null ? day : 0));
    }

    /** Convenience: matched object id for a single photograph. */
    public static Optional<class_2960> readCosmicMatch(
            class_1799 photograph, class_7225.class_7874 reg, @Nullable class_1937 level) {
        return readFrameMeta(photograph, reg).flatMap(meta -> matchCosmicObject(meta, registryFor(level), level));
    }

    /** Match against the CosmicObjectManager registry. */
    public static Optional<class_2960> matchCosmicObject(FrameMeta meta) {
        // With a null level, hidden objects come from clientHiddenObjects rather than the event
        // manager.
        return matchCosmicObject(meta, CosmicObjectManager.get().all(), null);
    }

    /** Closest visible object within capture range of the frame's view; skips event-hidden objects. */
    public static Optional<class_2960> matchCosmicObject(
            FrameMeta meta, Map<class_2960, CosmicObject> registry, @Nullable class_1937 level) {
        // Position within the 24000-tick cycle; 13000..23000 inclusive counts as night, e.g.
        // dayTime 37000 gives 13000, which is night.
        long d = meta.dayTime() % 24000L;
        boolean night = d >= 13000L && d <= 23000L;
        if (ESConfig.get().requireNightSky && !night) return Optional.empty();
        // floorDiv gives the capture's own day, so dayTime 37000 is day 1; hidden objects are
        // looked up for that day, not the current one.
        Set<class_2960> hidden = hiddenObjectsFor(level, Math.floorDiv(meta.dayTime(), 24000L));
        class_243 look = directionFrom(meta.yaw(), meta.pitch());
        class_2960 best = null;
        double bestAngle = Double.MAX_VALUE;
        for (var e : registry.entrySet()) {
            CosmicObject obj = e.getValue();
            // Objects with no sky placement can never be photographed.
            if (obj.sky().isEmpty() || hidden.contains(e.getKey())) continue;
            var sky = obj.sky().get().at(meta.dayTime());
            class_243 dir = directionFrom(sky.yaw(), sky.pitch());
            // Clamp first: rounding can push the dot product of two unit vectors just past ±1, and
            // acos would then return NaN, which fails every comparison below.
            double angle = Math.toDegrees(Math.acos(clamp(look.method_1026(dir), -1.0D, 1.0D)));
            // Within half the spread counts, e.g. a spread of 10° accepts up to 5°. Strict < keeps
            // the first of equally close objects in map iteration order.
            if (angle <= sky.spread() * CAPTURE_SPREAD_FACTOR && angle < bestAngle) {
                bestAngle = angle;
                best = e.getKey();
            }
        }
        return Optional.ofNullable(best);
    }

    /** Objects hidden by events on the capture's day — server from the manager, client from the supplier. */
    private static Set<class_2960> hiddenObjectsFor(@Nullable class_1937 level, long captureDay) {
        // Only a server level consults the manager for the capture day; anything else, null
        // included, uses the client supplier, whose result does not depend on captureDay.
        if (level instanceof class_3218 sl) {
            return CosmicEventManager.get().hiddenObjectsForDay(sl, captureDay);
        }
        // Read once into a local so a concurrent reassignment can't fall between the null check
        // and get().
        Supplier<Set<class_2960>> sup = clientHiddenObjects;
        return sup != null ? sup.get() : Set.of();
    }

    /** Client-side hidden-object view, set by the client. */
    @Nullable
    public static volatile Supplier<Set<class_2960>> clientHiddenObjects;

    /** Client worlds use the client registry view; otherwise the manager's registry. */
    public static Map<class_2960, CosmicObject> registryFor(@Nullable class_1937 level) {
        // A null or server level falls through to the manager. An unset client supplier yields an
        // empty map, so nothing matches.
        if (level != null && level.method_8608()) {
            Supplier<Map<class_2960, CosmicObject>> supplier = clientRegistrySupplier;
            return supplier != null ? supplier.get() : Map.of();
        }
        return CosmicObjectManager.get().all();
    }

    /** Whether the given frame of a film stack matches a cosmic object. */
    public static boolean filmFrameHasCosmicObject(
            class_1799 filmStack, int frameIndex, class_7225.class_7874 reg, @Nullable class_1937 level) {
        if (filmStack.method_7960() || frameIndex < 0) return false;
        class_2520 nbt = encodeComponent(filmStack, C_FILM_FRAMES, reg);
        // The film component must encode to a list; an index past its end reads as no match.
        if (!(nbt instanceof class_2499 list) || frameIndex >= list.size()) return false;
        class_2520 frame = list.method_10534(frameIndex);
        Float yaw = findFloat(frame, "yaw");
        Float pitch = findFloat(frame, "pitch");
        if (yaw == null || pitch == null) return false;
        Integer day = findInt(frame, "day_time");
        // Film frames always use focal length 18; matching never reads it.
        return matchCosmicObject(new FrameMeta(yaw, pitch, 18, day != null ? day : 0),
                registryFor(level), level).isPresent();
    }

    // -------------------------------------------------------------- math

    /** Minecraft yaw/pitch in degrees → unit look vector. */
    public static class_243 directionFrom(float yawDeg, float pitchDeg) {
        double yaw = Math.toRadians(yawDeg);
        double pitch = Math.toRadians(pitchDeg);
        double xz = Math.cos(pitch);
        // Yaw 0, pitch 0 gives (0, 0, 1); pitch 90 gives (0, -1, 0), so positive pitch looks down.
        return new class_243(-xz * Math.sin(yaw), -Math.sin(pitch), xz * Math.cos(yaw));
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    // -------------------------------------------------------------- nbt

    /** Depth-first search for the first tag stored under the given key. */
    @Nullable
    private static class_2520 findKey(@Nullable class_2520 el, String key) {
        // A compound's own key is checked before its children, so a shallow match wins over a
        // deeper one; among children, order follows the compound's key iteration.
        if (el instanceof class_2487 c) {
            if (c.method_10545(key)) return c.method_10580(key);
            for (String k : c.method_10541()) {
                class_2520 r = findKey(c.method_10580(k), key);
                if (r != null) return r;
            }
        } else if (el instanceof class_2499 list) {
            for (int i = 0; i < list.size(); i++) {
                class_2520 r = findKey(list.method_10534(i), key);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Nullable
    private static Float findFloat(class_2520 r, String k) {
        // A key holding a tag of another type reads as null rather than failing.
        return findKey(r, k) instanceof class_2514 n ? Float.valueOf(n.method_10700()) : null;
    }

    @Nullable
    private static Integer findInt(class_2520 r, String k) {
        return findKey(r, k) instanceof class_2514 n ? Integer.valueOf(n.method_10701()) : null;
    }

    @Nullable
    private static String findString(@Nullable class_2520 r, String k) {
        return findKey(r, k) instanceof class_2519 s ? s.method_10714() : null;
    }
}
