// Stand-in for Minecraft's Entity: something with a UUID in a world, carrying Fabric attachments.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public abstract class class_1297 implements AttachmentTarget {
    private final UUID uuid = UUID.randomUUID();
    /**
     * Attachments live only in this map, so nothing is saved or copied on death here, unlike
     * Fabric API for persistent or copyOnDeath types.
     */
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    protected class_1937 world;

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    @Nullable
    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, @Nullable A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }
}
