package com.ixsavan.block;

import com.ixsavan.ESRef;
import com.ixsavan.catalog.PlayerCatalog;
import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.integration.exposure.ExposureCompat;
import com.ixsavan.lens.LensTier;
import com.ixsavan.net.ModNetworking;
import com.ixsavan.registry.ModAttachments;
import com.ixsavan.registry.ModBlockEntities;
import com.ixsavan.registry.ModComponents;
import com.ixsavan.screen.AnalyzerScreenHandler;
import com.ixsavan.util.ImplementedInventory;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.class_1262;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3913;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * The Analyzer: holds one photograph and analyzes it:
 * <ol>
 *   <li>Requires a non-empty input that is not already analyzed.</li>
 *   <li>Reads + caches the detected-object id onto the item.</li>
 *   <li>Optionally charges the Energy counter ({@code betaEnergyRequired}) — stalls when empty.</li>
 *   <li>Advances by the resolved speed (config, per-block and active-event multipliers).</li>
 *   <li>On completion: marks the photo analyzed, catalogues the object for the owner, fires
 *       advancement checks and grants rewards scaled by the repeat-study decay.</li>
 * </ol>
 */
public class AnalyzerBlockEntity extends class_2586 implements ImplementedInventory, class_3908 {

    public static final int SLOT_INPUT = 0;
    public static final int OUTPUT_START = 1;
    public static final int OUTPUT_COUNT = 8;
    /**
     * One input slot plus 8 outputs make 9 slots, so output indices run from 1 to 8.
     */
    private static final int SIZE = 1 + OUTPUT_COUNT;

    /**
     * Indices into containerData. PROP_COUNT must stay one past the highest index.
     */
    public static final int PROP_PROGRESS = 0;
    public static final int PROP_MAX = 1;
    public static final int PROP_ENERGY = 2;
    public static final int PROP_ENERGY_MAX = 3;
    public static final int PROP_STALLED = 4;
    public static final int PROP_COUNT = 5;

    /** How often in-progress analysis marks the block entity dirty. */
    private static final int SAVE_INTERVAL_TICKS = 20;

    private final class_2371<class_1799> items = class_2371.method_10213(SIZE, class_1799.field_8037);

    private int progress = 0;
    private int maxProgress = 1;
    private int energy = 0;
    private boolean stalled = false;

    @Nullable private UUID ownerUuid;

    private int ticksSinceSave = 0;

    /** Analysis speed multiplier — 1.0 normal; clamped {@value #MIN_SPEED}..{@value #MAX_SPEED}. */
    private float speedMultiplier = 1.0f;
    public static final float MIN_SPEED = 0.05f;
    public static final float MAX_SPEED = 100.0f;

    /** The last stack that matched no cosmic object, so it isn't re-checked every tick. */
    private class_1799 lastMissStack = class_1799.field_8037;
    /**
     * A value of -1 together with the empty stack means no miss is remembered.
     */
    private int lastMissGeneration = -1;

    /** Whether the photo in the input already carried an object id when it was put in. */
    private boolean inputPreTagged = false;

    private final class_3913 containerData = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case PROP_PROGRESS -> progress;
                case PROP_MAX -> maxProgress;
                case PROP_ENERGY -> energy;
                // Reports 0 capacity while energy is disabled.
                case PROP_ENERGY_MAX -> energyEnabled() ? energyCapacity() : 0;
                case PROP_STALLED -> stalled ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            switch (index) {
                case PROP_PROGRESS -> progress = value;
                case PROP_MAX -> maxProgress = value;
                case PROP_ENERGY -> energy = value;
                case PROP_STALLED -> stalled = value != 0;
                // Writes to PROP_ENERGY_MAX are ignored.
                default -> { /* capacity is read-only */ }
            }
        }

        @Override
        public int method_17389() {
            return PROP_COUNT;
        }
    };

    // --- Energy hooks (no-ops by default) ----------------------------------

    /** Called each server tick before the input is processed. */
    public static Consumer<AnalyzerBlockEntity> chargeHook = be -> {};
    /** Called when this block entity is removed. */
    public static Consumer<AnalyzerBlockEntity> removeHook = be -> {};
    /** Writes extra state into the saved tag. */
    public static BiConsumer<AnalyzerBlockEntity, class_2487> saveExtraHook = (be, t) -> {};
    /** Reads extra state from the loaded tag. */
    public static BiConsumer<AnalyzerBlockEntity, class_2487> loadExtraHook = (be, t) -> {};

    /** Opaque handle for compat integrations. Null by default. */
    public Object compatNode;

    @Override
    public void method_11012() {
        super.method_11012();
        // The removal hook runs after the base removal.
        removeHook.accept(this);
    }

    /** Energy accounting is active only under "beta energy required" server config. */
    public static boolean energyEnabled() {
        return ESConfig.get().betaEnergyRequired;
    }

    /** Energy capacity from config. */
    public static int energyCapacity() {
        return ESConfig.get().energyCapacity;
    }

    public int getEnergy() {
        return energy;
    }

    public boolean isStalled() {
        return stalled;
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgressTicks() {
        return maxProgress;
    }

    /** Direct energy write, clamped to capacity. */
    public void setEnergyRaw(int v) {
        // Clamps to 0..capacity.
        this.energy = Math.max(0, Math.min(energyCapacity(), v));
    }

    /** Receives energy within the configured rate and free space; returns the amount accepted. */
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The amount accepted is the smallest of the request, the configured rate and the free
        // space. For example, capacity 1000, energy 900, rate 200 and a request of 500 accept 100.
        // A simulated call changes nothing.
        int accepted = Math.min(Math.min(maxReceive, ESConfig.get().energyMaxReceive), energyCapacity() - energy);
        // Returns 0 when any of these limits is zero or negative.
        if (accepted <= 0) return 0;
        if (!simulate) {
            energy += accepted;
            method_5431();
        }
        return accepted;
    }

    public AnalyzerBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.ANALYZER.get(), pos, state);
    }

    // --- ImplementedInventory ----------------------------------------------

    @Override
    public class_2371<class_1799> getItems() {
        return items;
    }

    /** A different photograph put into the input starts its own study from zero. */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot == SLOT_INPUT && !class_1799.method_31577(items.get(SLOT_INPUT), stack)) {
            progress = 0;
            inputPreTagged = stack.method_57824(ModComponents.CAPTURED_OBJECT.get()) != null;
        }
        ImplementedInventory.super.method_5447(slot, stack);
    }

    /** Sets the player credited with analysis results. */
    public void setOwner(@Nullable UUID uuid) {
        this.ownerUuid = uuid;
    }

    public float getSpeedMultiplier() {
        return speedMultiplier;
    }

    public void setSpeedMultiplier(float multiplier) {
        this.speedMultiplier = Math.max(MIN_SPEED, Math.min(MAX_SPEED, multiplier));
        method_5431();
    }

    // --- Ticking -----------------------------------------------------------

    public static void tick(class_1937 level, class_2338 pos, class_2680 state, AnalyzerBlockEntity be) {
        // Analysis runs only on the server side.
        if (level.field_9236) return;

        // Charge hook runs before the energy gate.
        chargeHook.accept(be);

        class_1799 input = be.items.get(SLOT_INPUT);
        if (input.method_7960()
                || input.method_57825(ModComponents.ANALYZED.get(), false)) {
            // Empty / already-analyzed: reset + stop.
            if (input.method_7960()) be.forgetMiss();
            be.cancel(level, pos, state);
            return;
        }

        // Resolve and cache the detected object on the item. A stack already known not to
        // match is only re-checked after ExposureCompat.matchGeneration() changes.
        class_2960 objId = input.method_57824(ModComponents.CAPTURED_OBJECT.get());
        // True when the photo already carried an object id on arrival, not one this Analyzer stored
        // below. This feeds the traded_photo advancement.
        boolean preTagged = be.inputPreTagged;
        if (objId == null) {
            // The stack is compared by reference, so an equal but different stack is matched
            // again. A change in matchGeneration also forces a new check.
            if (be.knownToNotMatch(input)) {
                be.cancel(level, pos, state);
                return;
            }
            var matched = ExposureCompat.readCosmicMatch(input, level.method_30349(), level);
            if (matched.isEmpty()) {
                be.rememberMiss(input);
                be.cancel(level, pos, state);
                return;
            }
            be.forgetMiss();
            objId = matched.get();
            // Stores the id on the item so later ticks skip the match.
            input.method_57379(ModComponents.CAPTURED_OBJECT.get(), objId);
        }

        CosmicObject obj = CosmicObjectManager.get().byId(objId).orElse(null);
        // If the id no longer resolves after a reload, the analyzer stays idle while the id
        // remains on the item.
        if (obj == null) {
            be.cancel(level, pos, state);
            return;
        }

        // Config and per-block speed multipliers.
        float velocity = (float) ESConfig.get().analysisSpeedMultiplier() * be.speedMultiplier;

        // An active Cosmic Event scales the speed, floored at 0.1.
        var activeEvent = CosmicEventManager.get()
                .eventForDay((class_3218) level, level.method_8532() / 24000L);
        if (activeEvent.isPresent()) {
            // The 0.1 floor keeps a zero or negative event multiplier from stopping or reversing
            // the speed.
            velocity *= Math.max(0.1f, activeEvent.get().analysisSpeedMultiplier());
        }

        // Recomputed every tick, so speed or event changes take effect at once. For example, 200
        // base ticks at velocity 2.5 gives 80. It never drops below 1, so even MAX_SPEED needs one
        // tick.
        be.maxProgress = Math.max(1, Math.round(obj.baseAnalysisTicks() / velocity));

        // Optional Energy gate: stalls when the buffer can't pay this tick's cost.
        if (energyEnabled()) {
            int cost = ESConfig.get().energyPerTick;
            // While stalled, no energy is taken and progress is kept. The block is only marked
            // dirty on the change into stalled.
            if (be.energy < cost) {
                if (!be.stalled) {
                    be.stalled = true;
                    be.method_5431();
                }
                be.updateAnalyzing(level, pos, state, false);
                return;
            }
            // Energy is charged before progress advances, so each progress tick costs
            // energyPerTick.
            be.energy -= cost;
        }

        if (be.stalled) be.stalled = false;
        be.progress++;
        be.updateAnalyzing(level, pos, state, true);

        if (be.progress >= be.maxProgress) {
            be.completeAnalysis((class_3218) level, objId, obj, activeEvent.isPresent(), preTagged);
            // The input now carries ANALYZED, so the next tick cancels and keeps progress at 0.
            be.progress = 0;
            be.markSaved();
        } else if (++be.ticksSinceSave >= SAVE_INTERVAL_TICKS) {
            be.markSaved();
        }
    }

    private void markSaved() {
        ticksSinceSave = 0;
        method_5431();
    }

    // --- Unmatched-photo cache --------------------------------------------

    /** True if {@code input} is the stack we already failed to match under the current {@link ExposureCompat#matchGeneration()}. */
    private boolean knownToNotMatch(class_1799 input) {
        return input == lastMissStack
                && lastMissGeneration == ExposureCompat.matchGeneration();
    }

    private void rememberMiss(class_1799 input) {
        lastMissStack = input;
        lastMissGeneration = ExposureCompat.matchGeneration();
    }

    private void forgetMiss() {
        lastMissStack = class_1799.field_8037;
        lastMissGeneration = -1;
    }

    private void cancel(class_1937 level, class_2338 pos, class_2680 state) {
        // Saves only when progress actually changes. Clearing stalled alone does not mark the
        // block dirty.
        if (progress != 0) {
            progress = 0;
            markSaved();
        }
        if (stalled) {
            stalled = false;
        }
        updateAnalyzing(level, pos, state, false);
    }

    // --- Completion --------------------------------------------------------

    private void completeAnalysis(class_3218 level, class_2960 objId, CosmicObject obj,
                                  boolean eventActive, boolean preTagged) {
        // Mark the photo analyzed whether or not an owner is known.
        class_1799 stamped = items.get(SLOT_INPUT);
        // The photo is stamped before the owner lookup. A photo analyzed while the owner is
        // offline is still used up but earns nothing.
        stamped.method_57379(ModComponents.ANALYZED.get(), true);

        // Catalogue and rewards are credited only to an online owner.
        class_3222 player = ownerUuid == null ? null : level.method_8503().method_3760().method_14602(ownerUuid);
        // With no owner or an offline owner, no catalog entry, advancement or reward is granted.
        if (player == null) return;

        PlayerCatalog catalog = ModAttachments.getCatalog(player);
        ESConfig cfg = ESConfig.get();
        long now = level.method_8510();
        // For example, 3 days gives a window of 72,000 ticks.
        long windowTicks = cfg.repeatRewardDays * 24000L;

        var existing = catalog.state(objId);
        boolean firstStudy = existing == null;

        // Repeat-study scaling: each prior scan of this object within the reward window
        // decays the reward; the window restarts after repeatRewardDays.
        int priorStudies;
        long windowStart;
        // The window restarts only while repeatRewardEnabled is true. With it off, the first
        // window is kept and the scan count keeps growing.
        if (firstStudy || (cfg.repeatRewardEnabled && now - existing.windowStart() >= windowTicks)) {
            priorStudies = 0;
            windowStart = now;
        } else {
            priorStudies = existing.scans();
            windowStart = existing.windowStart();
        }
        float multiplier;
        if (priorStudies == 0) {
            multiplier = 1.0f;
        } else if (cfg.repeatRewardEnabled) {
            // Rewards decay geometrically. With 50% and two prior studies the multiplier is 0.5^2
            // = 0.25. A negative percent counts as 0 and gives no rewards.
            multiplier = (float) Math.pow(Math.max(0, cfg.repeatRewardPercent) / 100.0, priorStudies);
        } else {
            // With repeat rewards off, every repeat gets the same flat percent, however many scans
            // came before.
            multiplier = Math.max(0, cfg.repeatRewardPercent) / 100.0f;
        }
        // The stored scan count includes this study.
        PlayerCatalog updated = catalog.withState(objId, new PlayerCatalog.RewardState(windowStart, priorStudies + 1));
        ModAttachments.setCatalog(player, updated);
        ModNetworking.syncCatalog(player);

        // --- Advancements ---
        if (firstStudy) {
            grantAdvancement(player, "root");
            grantAdvancement(player, "first_object");
            int total = CosmicObjectManager.get().all().size();
            // These checks run only on a first study. Half means count × 2 ≥ total, so 5 of 10
            // qualifies. The total > 0 guard stops grants when no objects are loaded.
            if (total > 0 && updated.count() * 2 >= total) grantAdvancement(player, "halfway_catalog");
            if (total > 0 && updated.count() >= total) grantAdvancement(player, "all_objects");
        }
        if (obj.requiredTier() == LensTier.SCULK) grantAdvancement(player, "sculk_lens");
        if (eventActive) grantAdvancement(player, "event_photographer");
        if (preTagged) grantAdvancement(player, "traded_photo");
        if (CosmicEventManager.get().allExclusiveObjects().contains(objId)) {
            grantAdvancement(player, "event_exclusive");
        }

        // --- Rewards ---
        if (cfg.analyzerRewardsEnabled) grantRewards(level, obj, multiplier);
    }

    /**
     * Awards every criterion of the advancement. Nothing happens if there is no server or the id
     * is unknown.
     */
    public static void grantAdvancement(class_3222 player, String path) {
        var server = player.method_5682();
        // With no server the player is left untouched.
        if (server == null) return;
        var adv = server.method_3851().method_12896(ESRef.id(path));
        if (adv == null) return;
        var progress = player.method_14236().method_12882(adv);
        for (String crit : progress.method_731()) {
            player.method_14236().method_12878(adv, crit);
        }
    }

    private void grantRewards(class_3218 level, CosmicObject obj, float multiplier) {
        if (multiplier <= 0f) return;
        for (class_1799 base : obj.rewards()) {
            // Partial multipliers round to the nearest whole item. For example, 3 × 0.25 = 0.75
            // gives 1, while 1 × 0.4 gives 0 and that reward is skipped.
            int n = multiplier >= 1.0f ? base.method_7947() : Math.round(base.method_7947() * multiplier);
            if (n <= 0) continue;
            // A copy is used so the object's reward template keeps its count.
            class_1799 give = base.method_7972();
            give.method_7939(n);
            // Route into the output slots; drop any leftover above the block.
            class_1799 leftover = distribute(give);
            if (!leftover.method_7960()) {
                // Leftovers that fit in no output slot are dropped one block above the analyzer.
                class_2248.method_9577(level, field_11867.method_10084(), leftover);
            }
        }
    }

    /** Merges into existing output slots first, then into empty slots. */
    private class_1799 distribute(class_1799 stack) {
        // Pass 1 — merge into partial stacks of the same item/components.
        for (int i = OUTPUT_START; i < SIZE && !stack.method_7960(); i++) {
            class_1799 slot = items.get(i);
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                // The room left in the slot is limited by that slot's own maximum stack size.
                int room = slot.method_7914() - slot.method_7947();
                int move = Math.min(room, stack.method_7947());
                slot.method_7933(move);
                stack.method_7934(move);
            }
        }
        // Pass 2 — fill empty slots.
        for (int i = OUTPUT_START; i < SIZE && !stack.method_7960(); i++) {
            if (items.get(i).method_7960()) {
                int move = Math.min(stack.method_7914(), stack.method_7947());
                class_1799 placed = stack.method_7972();
                placed.method_7939(move);
                items.set(i, placed);
                stack.method_7934(move);
            }
        }
        // The remainder is returned, empty when everything was placed. The stack passed in is
        // reduced in place.
        return stack;
    }

    // --- Blockstate helpers ------------------------------------------------

    private void updateAnalyzing(class_1937 level, class_2338 pos, class_2680 state, boolean analyzing) {
        if (state.method_11654(AnalyzerBlock.ANALYZING) != analyzing) {
            // Writes only when the analyzing state differs. Flag 2 sends the change to clients without
            // neighbour updates.
            level.method_8652(pos, state.method_11657(AnalyzerBlock.ANALYZING, analyzing), 2);
        }
    }

    // --- Persistence -------------------------------------------------------

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        class_1262.method_5426(tag, items, registries);
        tag.method_10569("progress", progress);
        tag.method_10569("max_progress", maxProgress);
        tag.method_10569("energy", energy);
        // The default speed of 1.0 is not written, and loading falls back to 1.0 when the key is
        // missing.
        if (speedMultiplier != 1.0f) tag.method_10548("speed_multiplier", speedMultiplier);
        if (ownerUuid != null) tag.method_25927("owner", ownerUuid);
        tag.method_10556("pre_tagged", inputPreTagged);
        saveExtraHook.accept(this, tag);
    }

    @Override
    protected void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        class_1262.method_5429(tag, items, registries);
        progress = tag.method_10550("progress");
        // On load, maxProgress is kept at 1 or more and energy at 0 or more. Speed is clamped
        // again. Energy is not limited to capacity here.
        maxProgress = Math.max(1, tag.method_10550("max_progress"));
        energy = Math.max(0, tag.method_10550("energy"));
        speedMultiplier = tag.method_10545("speed_multiplier")
                ? Math.max(MIN_SPEED, Math.min(MAX_SPEED, tag.method_10583("speed_multiplier"))) : 1.0f;
        ownerUuid = tag.method_25928("owner") ? tag.method_25926("owner") : null;
        inputPreTagged = tag.method_10577("pre_tagged");
        loadExtraHook.accept(this, tag);
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.exposure_space.analyzer");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int containerId, class_1661 playerInventory, class_1657 player) {
        // Bind the analyzer to the player opening it before the handler is constructed.
        this.ownerUuid = player.method_5667();
        return new AnalyzerScreenHandler(
                containerId, playerInventory, this, containerData, field_11867);
    }

    /** True if the stack is a single photograph we can analyze (i.e. the slot accepts it). */
    public static boolean isAnalyzable(class_1799 stack) {
        // An item without the ANALYZED component counts as not analyzed.
        return ExposureCompat.isSinglePhotograph(stack)
                && !stack.method_57825(ModComponents.ANALYZED.get(), false);
    }
}
