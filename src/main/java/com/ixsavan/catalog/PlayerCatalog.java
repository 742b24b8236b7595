package com.ixsavan.catalog;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** The cosmic objects one player has studied, each with the state of its repeat-study reward. */
public record PlayerCatalog(Map<class_2960, RewardState> studied) {

    public static final PlayerCatalog EMPTY = new PlayerCatalog(Map.of());

    public static final Codec<PlayerCatalog> CODEC = Codec.unboundedMap(class_2960.field_25139, RewardState.CODEC)
            .xmap(PlayerCatalog::new, PlayerCatalog::studied);

    public PlayerCatalog {
        studied = Map.copyOf(studied);
    }

    /** The object's reward state, or null when the player never studied it. */
    @Nullable
    public RewardState state(class_2960 id) {
        return studied.get(id);
    }

    /** A copy of this catalogue with the object's state set. */
    public PlayerCatalog withState(class_2960 id, RewardState state) {
        Map<class_2960, RewardState> copy = new LinkedHashMap<>(studied);
        copy.put(id, state);
        return new PlayerCatalog(copy);
    }

    public int count() {
        return studied.size();
    }

    /**
     * The current reward window of an object: when it started (game time) and how many studies
     * fell into it.
     */
    public record RewardState(long windowStart, int scans) {
        public static final Codec<RewardState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.LONG.fieldOf("window_start").forGetter(RewardState::windowStart),
                Codec.INT.fieldOf("scans").forGetter(RewardState::scans)
        ).apply(inst, RewardState::new));
    }
}
