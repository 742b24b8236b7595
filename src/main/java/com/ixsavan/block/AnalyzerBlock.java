/*
 * Defines the Analyzer block. It carries one boolean state property, ANALYZING, which starts off.
 * It creates an AnalyzerBlockEntity for each placed block and runs that entity's static tick only
 * on a non-client world. Using the block opens the block entity's menu on the server side.
 * Replacing it with a different block scatters the entity's contents before the normal removal
 * runs.
 */
package com.ixsavan.block;

import com.ixsavan.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/** The Analyzer block: its block entity studies photographs; ANALYZING is on while it works. */
public class AnalyzerBlock extends class_2237 {

    /**
     * Registered with the block's state definition in method_9515; setting it on the default state
     * in the constructor relies on that registration.
     */
    public static final class_2746 ANALYZING = class_2746.method_11825("analyzing");
    /**
     * Builds the block from its settings through the constructor; method_53969 returns this same
     * instance.
     */
    public static final MapCodec<AnalyzerBlock> CODEC = class_2237.method_54094(AnalyzerBlock::new);

    public AnalyzerBlock(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(ANALYZING, false));
    }

    @Override
    protected MapCodec<AnalyzerBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690 builder) {
        builder.method_11667(ANALYZING);
    }

    /** Drawn from its block model; a block with a block entity draws nothing otherwise. */
    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new AnalyzerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // A client world (field_9236 set) gets no ticker; elsewhere method_31618 hands back
        // AnalyzerBlockEntity::tick only when the asked type is the registered Analyzer type.
        return world.field_9236 ? null : method_31618(type, ModBlockEntities.ANALYZER.get(), AnalyzerBlockEntity::tick);
    }

    /** A broken Analyzer drops the photograph and the rewards it holds; its own analyzing toggle keeps them. */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // method_27852 compares blocks only, so a newState with the same block but other property
        // values skips the drop.
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof AnalyzerBlockEntity analyzer) {
            class_1264.method_5451(world, pos, analyzer);
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    /** Using the block opens the Analyzer's menu. */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (!world.field_9236 && world.method_8321(pos) instanceof AnalyzerBlockEntity analyzer) {
            player.method_17355(analyzer);
        }
        // Returns the same success value on both sides, even when no Analyzer entity sits at pos.
        return class_1269.field_5812;
    }
}
