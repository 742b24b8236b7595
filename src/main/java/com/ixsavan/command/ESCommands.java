/*
 * Builds and registers the operator command tree under the literal exposurespace, whose event,
 * analyzer and status branches read or change shared singletons: the cosmic event manager, the
 * cosmic object manager, the removal records and analyzer block entities in the source's level.
 * Commands that change event state call the manager first and only then syncEventStateToAll with
 * the level's server, so the broadcast carries the new state. Every analyzer subcommand goes
 * through withAnalyzer, which resolves the block entity at the parsed position before running its
 * action. Executors return 0 when a lookup fails, and 1 or a count otherwise.
 */
package com.ixsavan.command;

import com.ixsavan.block.AnalyzerBlockEntity;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.CosmicRemovals;
import com.ixsavan.cosmic.event.CosmicEvent;
import com.ixsavan.net.ModNetworking;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.architectury.event.events.common.CommandRegistrationEvent;

import java.util.Optional;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;

/**
 * Operator commands.
 *
 * <pre>
 * /exposurespace event start &lt;event_id&gt; [days]
 * /exposurespace event stop
 * /exposurespace event current
 * /exposurespace event list
 * /exposurespace event clear
 * /exposurespace status                               (object/event counts, removals)
 * /exposurespace analyzer &lt;pos&gt; info
 * /exposurespace analyzer &lt;pos&gt; speed &lt;multiplier&gt;
 * /exposurespace analyzer &lt;pos&gt; reset
 * </pre>
 */
public final class ESCommands {

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ESCommands() {}

    /**
     * Offers the keys of the event manager's map as completions for the event argument; the lookup
     * runs inside the lambda, so completions are read afresh on each request.
     */
    private static final SuggestionProvider<class_2168> EVENT_IDS = (ctx, builder) ->
            class_2172.method_9270(
                    com.ixsavan.cosmic.event.CosmicEventManager.get()
                            .all().keySet(), builder);

    public static void register() {
        // The tree is added only when the registration event fires, not when this method runs; the
        // requires predicate sits on the root literal, so every branch below inherits the same
        // check with argument 2.
        CommandRegistrationEvent.EVENT.register(
                (dispatcher, registry, selection) ->
                        dispatcher.register(class_2170.method_9247("exposurespace")
                                .requires(src -> src.method_9259(2))
                                .then(eventBranch())
                                .then(analyzerBranch())
                                .then(class_2170.method_9247("status")
                                        .executes(ESCommands::status))));
    }

    private static LiteralArgumentBuilder<class_2168> eventBranch() {
        return class_2170.method_9247("event")
                .then(class_2170.method_9247("current").executes(ctx -> {
                    class_3218 level = ctx.getSource().method_9225();
                    // The active event is looked up per level, so the answer depends on which
                    // level the command source is in.
                    var active = com.ixsavan.cosmic.event.CosmicEventManager.get()
                            .activeEventId(level);
                    if (active.isEmpty()) {
                        ctx.getSource().method_9226(() ->
                                class_2561.method_43471("command.exposure_space.event.none"), false);
                    } else {
                        // orElseThrow means the active id must resolve through byId; the empty
                        // case is handled just above.
                        com.ixsavan.cosmic.event.CosmicEvent ev = com.ixsavan.cosmic.event.CosmicEventManager.get()
                                .byId(active.get()).orElseThrow();
                        // Arguments fill the translation in this order: translated event name, raw
                        // id, then luck and analysis speed multipliers formatted by fmt.
                        ctx.getSource().method_9226(() -> class_2561.method_43469(
                                "command.exposure_space.event.current",
                                class_2561.method_43471(ev.nameKey()),
                                active.get().toString(),
                                fmt(ev.luckMultiplier()),
                                fmt(ev.analysisSpeedMultiplier())), false);
                    }
                    return 1;
                }))
                .then(class_2170.method_9247("list").executes(ctx -> {
                    var all = com.ixsavan.cosmic.event.CosmicEventManager.get().all();
                    // A header with the total goes first, then one line per entry in the map's
                    // iteration order.
                    ctx.getSource().method_9226(() -> class_2561.method_43469(
                            "command.exposure_space.event.list", all.size()), false);
                    all.forEach((id, ev) -> ctx.getSource().method_9226(() ->
                            class_2561.method_43470("  " + id + " - ")
                                    .method_10852(class_2561.method_43471(ev.nameKey())), false));
                    // The result equals the number of events, so an empty registry yields 0.
                    return all.size();
                }))
                .then(class_2170.method_9247("start")
                        .then(class_2170.method_9244("event", class_2232.method_9441())
                                .suggests(EVENT_IDS)
                                .executes(ctx -> start(ctx.getSource(),
                                        class_2232.method_9443(ctx, "event"), 1))
                                .then(class_2170.method_9244("days", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> start(ctx.getSource(),
                                                class_2232.method_9443(ctx, "event"),
                                                IntegerArgumentType.getInteger(ctx, "days"))))))
                .then(class_2170.method_9247("stop").executes(ctx -> {
                    class_3218 level = ctx.getSource().method_9225();
                    // Stop calls force with an empty id and one day, unlike clear, which calls
                    // clearForce.
                    com.ixsavan.cosmic.event.CosmicEventManager.get().force(level, "", 1);
                    // Syncing after the manager call lets clients receive the state just written.
                    ModNetworking.syncEventStateToAll(level.method_8503());
                    // The trailing true here, as on the other state-changing commands, contrasts
                    // with the false used by read-only queries such as current and list.
                    ctx.getSource().method_9226(() -> class_2561.method_43471(
                            "command.exposure_space.event.stopped"), true);
                    return 1;
                }))
                .then(class_2170.method_9247("clear").executes(ctx -> {
                    class_3218 level = ctx.getSource().method_9225();
                    // Clear reaches the manager through clearForce rather than force, then syncs
                    // the same way as stop.
                    com.ixsavan.cosmic.event.CosmicEventManager.get().clearForce(level);
                    ModNetworking.syncEventStateToAll(level.method_8503());
                    ctx.getSource().method_9226(() -> class_2561.method_43471(
                            "command.exposure_space.event.cleared"), true);
                    return 1;
                }));
    }

    private static LiteralArgumentBuilder<class_2168> analyzerBranch() {
        return class_2170.method_9247("analyzer")
                .then(class_2170.method_9244("pos", class_2262.method_9698())
                        .then(class_2170.method_9247("info").executes(ctx -> withAnalyzer(
                                ctx.getSource(), class_2262.method_9696(ctx, "pos"),
                                (pos, be) -> {
                                    // Position, formatted speed multiplier, current progress and
                                    // maximum progress ticks are reported in that order.
                                    ctx.getSource().method_9226(() -> class_2561.method_43469(
                                            "command.exposure_space.analyzer.info",
                                            pos.method_10263(), pos.method_10264(), pos.method_10260(),
                                            fmt(be.getSpeedMultiplier()),
                                            be.getProgress(), be.getMaxProgressTicks()), false);
                                    return 1;
                                })))
                        .then(class_2170.method_9247("speed")
                                .then(class_2170.method_9244("multiplier",
                                        FloatArgumentType.floatArg(AnalyzerBlockEntity.MIN_SPEED, AnalyzerBlockEntity.MAX_SPEED))
                                        .executes(ctx -> {
                                            // The argument type is bounded by MIN_SPEED and
                                            // MAX_SPEED, so values outside that range are rejected
                                            // during parsing and this executor never sees them.
                                            float mult = FloatArgumentType.getFloat(ctx, "multiplier");
                                            return withAnalyzer(ctx.getSource(),
                                                    class_2262.method_9696(ctx, "pos"),
                                                    (pos, be) -> {
                                                        // The position is resolved inside withAnalyzer after
                                                        // the multiplier is read, so a missing analyzer
                                                        // still produces the not_found failure.
                                                        be.setSpeedMultiplier(mult);
                                                        ctx.getSource().method_9226(() ->
                                                                class_2561.method_43469(
                                                                        "command.exposure_space.analyzer.speed_set",
                                                                        pos.method_10263(), pos.method_10264(), pos.method_10260(),
                                                                        fmt(be.getSpeedMultiplier())), true);
                                                        return 1;
                                                    });
                                        })))
                        .then(class_2170.method_9247("reset").executes(ctx -> withAnalyzer(
                                ctx.getSource(), class_2262.method_9696(ctx, "pos"),
                                (pos, be) -> {
                                    // Reset writes a multiplier of 1.0 and leaves progress
                                    // untouched.
                                    be.setSpeedMultiplier(1.0f);
                                    ctx.getSource().method_9226(() -> class_2561.method_43469(
                                            "command.exposure_space.analyzer.reset",
                                            pos.method_10263(), pos.method_10264(), pos.method_10260()), true);
                                    return 1;
                                }))));
    }

    /**
     * Callback run by withAnalyzer once an analyzer is found; its int becomes the command result.
     */
    private interface AnalyzerAction {
        int run(class_2338 pos, AnalyzerBlockEntity be);
    }

    /**
     * Looks up the block entity at pos in the source's level; if the pattern match fails,
     * including when nothing is there since instanceof is false for null, it sends a not_found
     * failure with the coordinates and returns 0 without running the action.
     */
    private static int withAnalyzer(class_2168 src, class_2338 pos,
                                    AnalyzerAction action) {
        class_2586 be = src.method_9225().method_8321(pos);
        if (!(be instanceof AnalyzerBlockEntity analyzer)) {
            src.method_9213(class_2561.method_43469(
                    "command.exposure_space.analyzer.not_found",
                    pos.method_10263(), pos.method_10264(), pos.method_10260()));
            return 0;
        }
        return action.run(pos, analyzer);
    }

    /**
     * Counts registered objects and events and reports them; the removals line is added only when
     * the removal records are not empty, and the result is the object count, so it is 0 when no
     * objects are registered.
     */
    private static int status(CommandContext<class_2168> ctx) {
        int objects = CosmicObjectManager.get().all().size();
        int events = com.ixsavan.cosmic.event.CosmicEventManager.get().all().size();
        CosmicRemovals removals = CosmicRemovals.get();
        ctx.getSource().method_9226(() -> class_2561.method_43469(
                "command.exposure_space.status", objects, events), false);
        if (!removals.isEmpty()) {
            ctx.getSource().method_9226(() -> class_2561.method_43471(
                    "command.exposure_space.status.removals"), false);
        }
        return objects;
    }

    /**
     * Backs both start forms: without the days argument the caller passes 1, and with it days is
     * already limited to 1..100 by the argument type.
     */
    private static int start(class_2168 src,
                             class_2960 id, int days) {
        class_3218 level = src.method_9225();
        Optional<CosmicEvent> ev = com.ixsavan.cosmic.event.CosmicEventManager.get().byId(id);
        // Unknown ids fail with 0 before force runs, so the manager state and clients stay
        // unchanged.
        if (ev.isEmpty()) {
            src.method_9213(class_2561.method_43469(
                    "command.exposure_space.event.unknown", id.toString()));
            return 0;
        }
        // The id is passed to force as its string form, the same form the current command prints.
        com.ixsavan.cosmic.event.CosmicEventManager.get().force(level, id.toString(), days);
        ModNetworking.syncEventStateToAll(level.method_8503());
        src.method_9226(() -> class_2561.method_43469(
                "command.exposure_space.event.started",
                class_2561.method_43471(ev.get().nameKey()), days), true);
        return 1;
    }

    /**
     * Whole values print as integers and others with two decimals using Locale.ROOT, so the
     * separator is a dot in every locale: 2.0f gives "2" and 1.5f gives "1.50".
     */
    private static String fmt(float f) {
        return f == Math.floor(f) ? String.valueOf((int) f) : String.format(java.util.Locale.ROOT, "%.2f", f);
    }
}
