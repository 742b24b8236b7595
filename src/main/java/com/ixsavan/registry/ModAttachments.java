/*
 * Stores each player's PlayerCatalog under a registered attachment type. init must run before
 * either accessor, since both use the type it builds.
 */
package com.ixsavan.registry;

import com.ixsavan.ESRef;
import com.ixsavan.catalog.PlayerCatalog;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_3222;

/** Per-player data, through Fabric's data attachments: saved with the player and kept across death. */
public final class ModAttachments {

    private static AttachmentType<PlayerCatalog> catalog;

    private ModAttachments() {}

    public static void init() {
        catalog = AttachmentRegistry.<PlayerCatalog>builder()
                .persistent(PlayerCatalog.CODEC)
                .copyOnDeath()
                .initializer(() -> PlayerCatalog.EMPTY)
                .buildAndRegister(ESRef.id("catalog"));
    }

    public static PlayerCatalog getCatalog(class_3222 player) {
        // A player with nothing attached gets EMPTY, which is attached and returned.
        return player.getAttachedOrCreate(catalog);
    }

    public static void setCatalog(class_3222 player, PlayerCatalog value) {
        // PlayerCatalog is immutable, so changes are made with withState and stored back here.
        player.setAttached(catalog, value);
    }
}
