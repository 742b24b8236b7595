/*
 * Wires up the client once at start. It registers the payload hooks and the sky renderer, points
 * ExposureCompat's client suppliers at the caches and binds the Analyzer menu to its screen. It
 * then adds three event handlers: the HUD handler draws the viewfinder, the tick handler turns key
 * presses into screens, and the join handler asks the server to resend the registry, catalogue and
 * event state.
 */
package com.ixsavan.client;

import com.ixsavan.client.hud.ViewfinderHud;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.client.net.ClientEventCache;
import com.ixsavan.client.net.ClientNetworking;
import com.ixsavan.client.render.CosmicSkyRenderer;
import com.ixsavan.client.screen.AlbumScreen;
import com.ixsavan.client.screen.AnalyzerScreen;
import com.ixsavan.client.screen.NightSkyScreen;
import com.ixsavan.integration.exposure.ExposureCompat;
import com.ixsavan.registry.ModScreenHandlers;

import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import dev.architectury.registry.menu.MenuRegistry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/** Client start: payload hooks, sky renderer, screens, viewfinder HUD, keys and the join-time sync request. */
@Environment(EnvType.CLIENT)
public final class ExposureSpaceClient {

    /**
     * Translation key shared by both bindings, grouping them together in the controls screen.
     */
    private static final String KEY_CATEGORY = "key.categories.exposure_space";
    public static final class_304 ALBUM_KEY =
            new class_304("key.exposure_space.album", class_3675.class_307.field_1668, 74, KEY_CATEGORY);
    public static final class_304 NIGHT_SKY_KEY =
            new class_304("key.exposure_space.night_sky", class_3675.class_307.field_1668, 78, KEY_CATEGORY);

    private ExposureSpaceClient() {}

    public static void init() {
        ClientNetworking.register();
        CosmicSkyRenderer.register();
        // Method references read the cache on each call, so ExposureCompat sees whatever map and
        // hidden set the latest sync left there.
        ExposureCompat.clientRegistrySupplier = ClientCatalogCache::registry;
        ExposureCompat.clientHiddenObjects = ClientEventCache::hiddenNow;
        MenuRegistry.registerScreenFactory(ModScreenHandlers.ANALYZER.get(), AnalyzerScreen::new);

        // The viewfinder HUD shows while the player holds an active Exposure camera.
        ClientGuiEvent.RENDER_HUD.register((graphics, tickCounter) -> {
            class_310 client = class_310.method_1551();
            // No player means nothing to draw; this check also guards the hand lookups below.
            if (client.field_1724 == null) return;
            for (class_1268 hand : class_1268.values()) {
                class_1799 stack = client.field_1724.method_5998(hand);
                if (ExposureCompat.isExposureCamera(stack) && ExposureCompat.isCameraActive(stack)) {
                    ViewfinderHud.renderInViewfinder(graphics, stack);
                    // Stops after the first matching hand, so a camera in each hand draws the
                    // viewfinder only once.
                    return;
                }
            }
        });

        KeyMappingRegistry.register(ALBUM_KEY);
        KeyMappingRegistry.register(NIGHT_SKY_KEY);
        // Each loop drains every queued press of its key; several presses in one tick open several
        // screens in turn, each replacing the last.
        ClientTickEvent.CLIENT_POST.register(client -> {
            while (ALBUM_KEY.method_1436()) client.method_1507(new AlbumScreen());
            while (NIGHT_SKY_KEY.method_1436()) client.method_1507(new NightSkyScreen());
        });

        ClientPlayerEvent.CLIENT_PLAYER_JOIN.register(player -> ClientNetworking.requestSync());
    }
}
