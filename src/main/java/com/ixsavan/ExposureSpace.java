/*
 * Runs the mod's common setup. init registers config, data components, attachments, blocks, items,
 * block entities, screen handlers and network channels. It then adds three reload listeners for
 * cosmic removals, objects and events, and starts the event ticker, commands and trade hooks. On
 * each player join it sends registry, catalog and event state to that player. The class holds only
 * constants and this entry method, and its private constructor blocks instances.
 */
package com.ixsavan;

import com.ixsavan.command.ESCommands;
import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicObjectManager;
import com.ixsavan.cosmic.CosmicRemovals;
import com.ixsavan.cosmic.event.CosmicEventManager;
import com.ixsavan.cosmic.event.EventTicker;
import com.ixsavan.integration.TradesInit;
import com.ixsavan.net.ModNetworking;
import com.ixsavan.registry.ModAttachments;
import com.ixsavan.registry.ModBlockEntities;
import com.ixsavan.registry.ModBlocks;
import com.ixsavan.registry.ModComponents;
import com.ixsavan.registry.ModItems;
import com.ixsavan.registry.ModScreenHandlers;

import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.registry.ReloadListenerRegistry;

import net.minecraft.class_3264;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Mod entrypoint. */
public final class ExposureSpace {

    public static final String MOD_ID = "exposure_space";
    public static final Logger LOGGER = LoggerFactory.getLogger("Exposure: Space");

    private ExposureSpace() {}

    public static void init() {
        ESConfig.register();
        ModComponents.init();
        ModAttachments.init();
        ModBlocks.init();
        ModItems.init();
        ModBlockEntities.init();
        ModScreenHandlers.init();
        ModNetworking.registerChannels();
        ReloadListenerRegistry.register(class_3264.field_14190,
                new CosmicRemovals(), CosmicRemovals.listenerId());
        ReloadListenerRegistry.register(class_3264.field_14190,
                new CosmicObjectManager(), CosmicObjectManager.listenerId());
        ReloadListenerRegistry.register(class_3264.field_14190,
                new CosmicEventManager(), CosmicEventManager.listenerId());
        EventTicker.register();
        ESCommands.register();
        TradesInit.register();

        // Each joining player gets the registry, catalog and event-state syncs in this order, so
        // their client starts from the server's current data.
        PlayerEvent.PLAYER_JOIN.register(player -> {
            ModNetworking.syncRegistry(player);
            ModNetworking.syncCatalog(player);
            ModNetworking.syncEventState(player);
        });

        LOGGER.info("[{}] common init: items, components, attachments, networking, cosmic data, events", MOD_ID);
    }
}
