/*
 * Draws a centred panel that shows either the active cosmic event read from ClientEventCache or a
 * calm message when there is none, with a close button and a field of twinkling stars. The
 * background pass draws the texture, stars and title, then rebuilds iconSpots while laying out the
 * event's exclusive-object icons. method_25394 reads those spots after its super call to show a
 * tooltip for the icon under the mouse, so the spots always come from the latest layout. Text and
 * icons stack downwards from a running textY, so each section's height shifts every section below
 * it.
 */
package com.ixsavan.client.screen;

import com.ixsavan.ESRef;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.client.net.ClientEventCache;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.cosmic.event.CosmicEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_5819;

/**
 * Night-sky analyzer screen: a quick view of the current event and its exclusive
 * objects. It reads the client-side {@link ClientEventCache}.
 */
@Environment(EnvType.CLIENT)
public class NightSkyScreen extends class_437 {

    private static final class_2960 TEXTURE = ESRef.tex("gui/night_analyzer.png");
    private static final int PANEL_W = 236;
    private static final int PANEL_H = 184;

    /**
     * Size in pixels at which each object icon is drawn; it also sets the vertical offset of the
     * close button from the panel bottom.
     */
    private static final int ICON = 26;
    /**
     * Width and height of the source region sampled from each catalog texture, which is scaled
     * down to ICON.
     */
    private static final int ICON_SRC = 64;

    public NightSkyScreen() {
        super(class_2561.method_43471("gui.exposure_space.night_analyzer.title"));
    }

    @Override
    protected void method_25426() {
        int x = (this.field_22789 - PANEL_W) / 2;
        int y = (this.field_22790 - PANEL_H) / 2;
        // The close button is 80 wide and centred horizontally in the panel.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.exposure_space.night_analyzer.close"),
                        b -> this.method_25419())
                .method_46434(x + (PANEL_W - 80) / 2, y + PANEL_H - ICON, 80, 20).method_46431());
    }

    // icon hit-boxes recorded while drawing the background, shown as tooltips on hover
    private final List<IconSpot> iconSpots = new ArrayList<>();
    private record IconSpot(int x, int y, class_2561 name) { }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25420(ctx, mouseX, mouseY, delta);
        int x = (this.field_22789 - PANEL_W) / 2;
        int y = (this.field_22790 - PANEL_H) / 2;

        ctx.method_25290(TEXTURE, x, y, 0, 0, PANEL_W, PANEL_H, PANEL_W, PANEL_H);

        drawStars(ctx, x, y);

        ctx.method_27534(this.field_22793, this.field_22785, x + PANEL_W / 2, y + 8, 0xFFE8E2D0);

        // Cleared each background pass so tooltips never point at icons from an earlier event or
        // layout.
        this.iconSpots.clear();
        CosmicEvent event = ClientEventCache.active();
        if (event != null) {
            renderEvent(ctx, x, y, event);
        } else {
            renderCalm(ctx, x, y);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // tooltips over hovered icons
        for (IconSpot spot : this.iconSpots) {
            if (mouseX >= spot.x && mouseX < spot.x + ICON && mouseY >= spot.y && mouseY < spot.y + ICON) {
                ctx.method_51438(this.field_22793, spot.name, mouseX, mouseY);
            }
        }
    }

    private void renderEvent(class_332 ctx, int x, int y, CosmicEvent event) {
        long ms = System.currentTimeMillis();
        // pulse swings between 0.5 and 1.0, about once every 2.5 seconds.
        float pulse = 0.75f + 0.25f * (float) Math.sin(ms / 400.0); // gentle colour pulse
        int nameColor = 0xFF000000 | blend(0xFF80FF, 0xC060D0, pulse);

        ctx.method_27534(this.field_22793, class_2561.method_43471(event.nameKey()), x + PANEL_W / 2, y + 28, nameColor);

        // description, wrapped to the panel
        int textY = y + 42;
        if (!event.descriptionKey().isEmpty()) {
            // Wraps the description to 204 pixels; each wrapped line moves textY down by 10.
            List<class_5481> lines = this.field_22793.method_1728(
                    class_2561.method_43471(event.descriptionKey()), 204);
            for (class_5481 line : lines) {
                ctx.method_35719(this.field_22793, line, x + PANEL_W / 2, textY, 0xFFB8B0C8);
                textY += 10;
            }
        }
        textY += 4;

        // multiplier stats
        ctx.method_27534(this.field_22793,
                class_2561.method_43469("gui.exposure_space.night_analyzer.stats",
                        trim(event.luckMultiplier()), trim(event.analysisSpeedMultiplier())),
                x + PANEL_W / 2, textY, 0xFF9FE8A0);
        textY += 14;

        // exclusive object icons (the CosmicObject catalog sprite + hover tooltip)
        List<class_2960> exclusive = event.exclusiveObjects();
        if (!exclusive.isEmpty()) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43469("gui.exposure_space.night_analyzer.exclusive", exclusive.size()),
                    x + PANEL_W / 2, textY, 0xFFD8C86A);
            textY += 12;

            // At most 7 icons are shown; with 7, rowW is 7 * 30 - 4 = 206, so the row starts 15
            // pixels in from the panel's left edge.
            int shown = Math.min(exclusive.size(), 7);
            int rowW = shown * (ICON + 4) - 4;
            int ix = x + (PANEL_W - rowW) / 2;
            for (int i = 0; i < shown; i++) {
                class_2960 id = exclusive.get(i);
                CosmicObject obj = ClientCatalogCache.object(id).orElse(null);
                // Dark backing square one pixel larger than the icon on every side.
                ctx.method_25294(ix - 1, textY - 1, ix + ICON + 1, textY + ICON + 1, 0x88000000);
                if (obj != null) {
                    ctx.method_25293(obj.catalogTexture(), ix, textY, ICON, ICON,
                            0, 0, ICON_SRC, ICON_SRC, ICON_SRC, ICON_SRC);
                    // Only objects found in the catalog get a hit-box, so the "?" placeholder has
                    // no tooltip.
                    this.iconSpots.add(new IconSpot(ix, textY, class_2561.method_43471(obj.nameKey())));
                } else {
                    // object not in the client catalog; show a placeholder
                    ctx.method_25300(this.field_22793, "?",
                            ix + ICON / 2, textY + ICON / 2 - 4, 0xFF777788);
                }
                ix += ICON + 4;
            }
            textY += ICON + 6;
        }

        // sky label when the event has a sky
        if (!event.sky().isEmpty()) {
            ctx.method_27534(this.field_22793,
                    class_2561.method_43471("gui.exposure_space.night_analyzer.sky"),
                    x + PANEL_W / 2, textY, 0xFF9CC8FF);
        }
    }

    private void renderCalm(class_332 ctx, int x, int y) {
        ctx.method_27534(this.field_22793,
                class_2561.method_43471("gui.exposure_space.night_analyzer.calm"),
                x + PANEL_W / 2, y + 52, 0xFFB8B0C8);
        List<class_5481> hint = this.field_22793.method_1728(
                class_2561.method_43471("gui.exposure_space.night_analyzer.calm_hint"), 196);
        int textY = y + 72;
        for (class_5481 line : hint) {
            ctx.method_35719(this.field_22793, line, x + PANEL_W / 2, textY, 0xFF77708A);
            textY += 10;
        }
    }

    /** Sparse twinkling stars over the panel, deterministic (fixed-seed) positions. */
    private void drawStars(class_332 ctx, int x, int y) {
        // A fixed seed, recreated every frame, gives the same 60 positions and phases each time;
        // only the brightness changes with the clock.
        class_5819 rand = class_5819.method_43049(9137);
        long ms = System.currentTimeMillis();
        for (int i = 0; i < 60; i++) {
            int sx = x + 6 + rand.method_43048(PANEL_W - 12);
            int sy = y + 6 + rand.method_43048(PANEL_H - 12);
            float phase = rand.method_43057() * (float) (Math.PI * 2);
            // tw stays between 0.4 and 1.0, so alpha ranges from 0x3C to 0x96 and a star never
            // fully disappears.
            float tw = 0.4f + 0.6f * (float) Math.abs(Math.sin(ms / 700.0 + phase));
            int alpha = (int) (0x96 * tw) << 24;
            ctx.method_25294(sx, sy, sx + 1, sy + 1, alpha | 0xFFFFFF);
        }
    }

    /**
     * Linear per-channel mix of two RGB colours, with alpha dropped. At t = 0.5 the red channels
     * 0xFF and 0xC0 give 255 + (192 - 255) * 0.5 = 223.5, truncated to 223. The caller adds the
     * opaque alpha byte.
     */
    private static int blend(int a, int b, float t) {
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return ((int) (ar + (br - ar) * t) << 16)
                | ((int) (ag + (bg - ag) * t) << 8)
                | (int) (ab + (bb - ab) * t);
    }

    private static String trim(float f) {
        // Whole numbers print without a decimal (2.0 becomes "2"); others get one decimal (1.5
        // stays "1.5"). Locale.ROOT keeps the decimal point a dot whatever the user's locale.
        return f == Math.floor(f) ? String.valueOf((int) f) : String.format(Locale.ROOT, "%.1f", f);
    }

    @Override
    public boolean method_25421() {
        // The game keeps running while this screen is open.
        return false;
    }
}
