// Stand-in for Fabric API's AttachmentType: a kind of data attached to entities.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

public record AttachmentType<A>(class_2960 identifier, @Nullable Codec<A> persistenceCodec,
                                @Nullable Supplier<A> initializer, boolean copyOnDeath) {
}
