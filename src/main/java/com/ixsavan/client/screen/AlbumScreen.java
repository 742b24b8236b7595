/*
 * Draws a two-page album: the left page is a grid of catalogued objects, taken in the order of
 * ClientCatalogCache.sortedEntries and paged by whole rows of four, and the right page describes
 * the selected object in a clipped pane that can be scrolled. Rendering also records state that
 * the input handlers read afterwards: renderDetail stores the link hitbox and the maximum detail
 * scroll, and the click and wheel handlers act on those values from the last frame. Clicks use the
 * same cell geometry as renderGrid to turn a mouse position into a selection. The reward lines are
 * worked out from config and world time each frame.
 */
package com.ixsavan.client.screen;

import com.ixsavan.ESRef;
import com.ixsavan.catalog.PlayerCatalog;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.config.ESConfig;
import com.ixsavan.cosmic.CosmicObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * The album screen: a scrollable grid of every catalogued object, with a detail page for the
 * selected one. Studied objects show their catalog picture; unstudied ones are locked slots.
 */
@Environment(EnvType.CLIENT)
public class AlbumScreen extends class_437 {
    /**
     * Drawn in full at six pixels up and left of the panel origin; TEX_W and TEX_H are each 12
     * larger than GUI_W and GUI_H, so the art overhangs the panel by 6 pixels on every side.
     */
    private static final class_2960 TEXTURE = ESRef.tex("gui/album.png");
    private static final int TEX_W = 352;
    private static final int TEX_H = 226;

    /**
     * The whole 64×64 source region is sampled and scaled down to ICON in the grid or up to 72
     * pixels on the detail page.
     */
    private static final int ICON_SRC = 64;   // size of an object's catalog texture

    /**
     * The spine sits at GUI_W / 2 = 170 from the left edge, so the grid page and the detail page
     * are each 170 pixels wide.
     */
    private static final int GUI_W = 340;
    private static final int GUI_H = 214;

    // --- grid ---
    private static final int COLS = 4;
    /**
     * A slot's frame runs from x-2 to x+ICON+4, which is 32 pixels, so a 36-pixel cell leaves a
     * 4-pixel gap between neighbouring frames.
     */
    private static final int CELL = 36;
    private static final int ICON = 26;

    // --- palette ---
    private static final int PAGE_EDGE = 0xFFD8CCAA;
    private static final int SLOT = 0xFFE4D9BB;
    private static final int INK = 0xFF3F3224;
    private static final int INK_FADED = 0xFF7A6A52;
    private static final int INK_ACCENT = 0xFF8A5A28;
    private static final int PHOTO_BG = 0xFF10131C;   // the photo slot reads as dark chrome
    private static final int FRAME = 0xFFFDFBF4;      // instant-print paper
    private static final int FRAME_EDGE = 0xFFCFC6B0;
    private static final int LINK = 0xFF2E5FA3;
    private static final int LINK_HOVER = 0xFF4A7BC8;

    // --- reward state ---
    private static final int GREEN_INK = 0xFF3E6B34;   // claimable
    private static final int AMBER_INK = 0xFF8A6A1E;   // reduced payout
    private static final int RED_INK = 0xFF8A4032;     // payout exhausted

    /**
     * Set in method_25426 to centre the panel; all other geometry is an offset from these two
     * values.
     */
    private int left;
    private int top;

    /** Top row currently scrolled to (each row is {@value #COLS} cells). */
    private int scrollRow = 0;
    /**
     * Id of the object shown on the detail page; while it is null the page shows a hint instead.
     */
    private class_2960 selected;

    /** Scroll offset of the detail panel, in pixels. */
    private int detailScroll = 0;
    /**
     * Recomputed by renderDetail on every frame; until the first render it stays 0, so the wheel
     * scrolls the grid.
     */
    private int maxDetailScroll = 0;

    /** Last-rendered wikipedia link hitbox and URL, used by the click handler. */
    private int linkX = -1;
    private int linkY = -1;
    private int linkW = 0;
    private String linkUrl = null;

    public AlbumScreen() {
        super(class_2561.method_43471("screen.exposure_space.album"));
    }

    @Override
    protected void method_25426() {
        // Centres the panel; for example, a screen 480 wide gives left = (480 - 340) / 2 = 70.
        left = (field_22789 - GUI_W) / 2;
        top = (field_22790 - GUI_H) / 2;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with one translucent dark tint.
        ctx.method_25294(0, 0, field_22789, field_22790, 0x7A06070C);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        ctx.method_25290(TEXTURE, left - 6, top - 6, 0, 0, TEX_W, TEX_H, TEX_W, TEX_H);

        int spineX = left + GUI_W / 2;

        ctx.method_51439(field_22793, field_22785, left + 12, top + 8, INK, false);
        class_2561 count = class_2561.method_43469("screen.exposure_space.album.progress",
                ClientCatalogCache.studiedCount(), ClientCatalogCache.totalCount());
        // Right-aligned so that the count ends 10 pixels left of the spine.
        ctx.method_51439(field_22793, count, spineX - 10 - field_22793.method_27525(count), top + 19, INK_FADED, false);

        renderGrid(ctx, mouseX, mouseY);
        renderDetail(ctx, mouseX, mouseY);
    }

    private int gridX() {
        return left + 14;
    }

    private int gridY() {
        return top + 32;
    }

    /**
     * Five rows of 36 pixels starting 32 below the top end at 212, just inside GUI_H.
     */
    private int visibleRows() {
        return 5;
    }

    private void renderGrid(class_332 ctx, int mouseX, int mouseY) {
        List<Map.Entry<class_2960, CosmicObject>> entries = ClientCatalogCache.sortedEntries();
        int gx = gridX();
        int gy = gridY();
        // Index of the first visible entry; for example, scrollRow 2 starts at entry 8.
        int start = scrollRow * COLS;
        int shown = visibleRows() * COLS;

        for (int i = 0; i < shown; i++) {
            int idx = start + i;
            // Entries are drawn in order, so the first index past the end finishes the grid and
            // the last page may be only partly filled.
            if (idx >= entries.size()) break;
            int col = i % COLS;
            int row = i / COLS;
            int x = gx + col * CELL;
            int y = gy + row * CELL;
            Map.Entry<class_2960, CosmicObject> e = entries.get(idx);
            boolean studied = ClientCatalogCache.isStudied(e.getKey());
            // The hover box covers only the photo slot; the click box in method_25402 is the
            // larger frame.
            boolean hover = mouseX >= x && mouseX < x + ICON + 2 && mouseY >= y && mouseY < y + ICON + 2;
            boolean isSel = e.getKey().equals(selected);

            if (studied) {
                // Instant-print frame: a thin matte, then the deep photo slot.
                ctx.method_25294(x - 2, y - 2, x + ICON + 4, y + ICON + 4,
                        hover || isSel ? FRAME : FRAME_EDGE);
                ctx.method_25294(x, y, x + ICON + 2, y + ICON + 2, PHOTO_BG);
                ctx.method_25293(e.getValue().catalogTexture(), x + 1, y + 1, ICON, ICON, 0, 0, ICON_SRC, ICON_SRC, ICON_SRC, ICON_SRC);
            } else {
                ctx.method_25294(x - 2, y - 2, x + ICON + 4, y + ICON + 4, hover ? PAGE_EDGE : SLOT);
                ctx.method_49601(x - 2, y - 2, ICON + 6, ICON + 6, PAGE_EDGE);
                class_2561 q = class_2561.method_43470("?");
                // Centres the "?" in the slot; the 4-pixel offset is about half a line of text.
                ctx.method_51439(field_22793, q, x + 1 + ICON / 2 - field_22793.method_27525(q) / 2, y + 1 + ICON / 2 - 4, INK_FADED, false);
            }

            if (isSel) {
                ctx.method_49601(x - 3, y - 3, ICON + 8, ICON + 8, INK_ACCENT);
            }
        }

        // A slim scroll cue when the grid outruns the panel.
        int totalRows = (entries.size() + COLS - 1) / COLS;
        if (totalRows > visibleRows()) {
            int trackX = gx + COLS * CELL + 2;
            int trackY = gy;
            int trackH = visibleRows() * CELL - 10;
            ctx.method_25294(trackX, trackY, trackX + 3, trackY + trackH, PAGE_EDGE);
            int maxRow = totalRows - visibleRows();
            // The thumb is sized by the fraction of rows in view; 10 rows with 5 visible give half
            // the track, and it is never smaller than 10 pixels.
            int thumbH = Math.max(10, trackH * visibleRows() / totalRows);
            // This branch only runs when maxRow is at least 1, and scrollRow equal to maxRow puts
            // the thumb at the bottom of the track.
            int thumbY = trackY + (trackH - thumbH) * scrollRow / Math.max(1, maxRow);
            ctx.method_25294(trackX, thumbY, trackX + 3, thumbY + thumbH, INK_ACCENT);
        }
    }

    private void renderDetail(class_332 ctx, int mouseX, int mouseY) {
        int spineX = left + GUI_W / 2;
        int dx = spineX + 8;          // content left edge
        int dy = top + 8;
        int dw = GUI_W / 2 - 20;      // content width
        int dh = GUI_H - 16;          // visible pane height
        // The link hitbox is cleared on every frame and set again only when the link is fully
        // visible, so a link that was scrolled away or belongs to the previous selection can't be
        // clicked.
        linkX = -1;
        linkUrl = null;

        if (selected == null) {
            int hy = dy + 8;
            for (var line : field_22793.method_1728(class_2561.method_43471("screen.exposure_space.album.select_hint"), dw - 8)) {
                ctx.method_51430(field_22793, line, dx + 4, hy, INK_FADED, false);
                hy += 10;
            }
            return;
        }
        CosmicObject obj = ClientCatalogCache.object(selected).orElse(null);
        // When the cache no longer has the selected object, the page is left blank.
        if (obj == null) return;
        boolean studied = ClientCatalogCache.isStudied(selected);

        // The whole page is clipped to the pane and scrolls as one body.
        ctx.method_44379(dx, dy, dx + dw, dy + dh);
        int photo = 72;
        int frameW = photo + 12;
        int frameX = dx + (dw - frameW) / 2;
        // Everything below is placed relative to frameY, so subtracting detailScroll moves the
        // whole page as one body.
        int frameY = dy + 2 - detailScroll;

        // The name captions the photo under the frame, wrapped to at most two lines.
        class_2561 caption = studied ? class_2561.method_43471(obj.nameKey())
                : class_2561.method_43471("screen.exposure_space.album.unknown");
        List<class_5481> capLines = field_22793.method_1728(caption, frameW - 8);
        int capCount = Math.min(2, capLines.size());
        // Each caption line adds 10 pixels; two lines give 72 + 14 + 20 = 106.
        int frameH = photo + 14 + capCount * 10;

        // A translucent copy offset by 2 and 3 pixels acts as a shadow behind the frame.
        ctx.method_25294(frameX + 2, frameY + 3, frameX + frameW + 2, frameY + frameH + 3, 0x33000000); // lift
        ctx.method_25294(frameX, frameY, frameX + frameW, frameY + frameH, FRAME);
        ctx.method_49601(frameX, frameY, frameW, frameH, FRAME_EDGE);
        int px = frameX + 6;
        int py = frameY + 6;
        ctx.method_25294(px, py, px + photo, py + photo, PHOTO_BG);
        if (studied) {
            // The 64×64 catalog texture scaled up to the photo slot.
            ctx.method_25293(obj.catalogTexture(), px, py, photo, photo, 0, 0, ICON_SRC, ICON_SRC, ICON_SRC, ICON_SRC);
        } else {
            class_2561 q = class_2561.method_43470("???");
            ctx.method_51439(field_22793, q, px + photo / 2 - field_22793.method_27525(q) / 2, py + photo / 2 - 4, 0xFF6C7690, false);
        }

        for (int i = 0; i < capCount; i++) {
            var line = capLines.get(i);
            ctx.method_51430(field_22793, line, frameX + frameW / 2 - field_22793.method_30880(line) / 2, py + photo + 5 + i * 10, INK, false);
        }

        int ty = frameY + frameH + 8;
        if (studied) {
            ctx.method_51439(field_22793, class_2561.method_43471(obj.typeKey()), dx + 4, ty, INK_ACCENT, false);
            ty += 12;
        }
        ctx.method_51439(field_22793, class_2561.method_43469("screen.exposure_space.album.tier", obj.requiredTier().level()), dx + 4, ty, INK_FADED, false);
        ty += 12;

        if (studied) {
            class_310 mc = class_310.method_1551();
            ESConfig cfg = ESConfig.get();
            PlayerCatalog.RewardState st = ClientCatalogCache.rewardState(selected);
            List<class_2561> lines = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            // The plain "reward received" line is shown when repeat rewards are off, there is no
            // world to read the time from, or the cache has no reward state.
            if (!cfg.repeatRewardEnabled || mc.field_1687 == null || st == null) {
                lines.add(class_2561.method_43471("screen.exposure_space.album.reward_received"));
                colors.add(INK_FADED);
            } else {
                // A day is 24000 ticks, so a setting of 3 days gives a cooldown of 72000.
                long cooldown = cfg.repeatRewardDays * 24000L;
                long elapsed = mc.field_1687.method_8510() - st.windowStart();
                if (st.scans() == 0 || elapsed >= cooldown) {
                    lines.add(class_2561.method_43471("screen.exposure_space.album.reward_ready"));
                    colors.add(GREEN_INK);
                } else {
                    // The payout shrinks by the configured percentage with each scan; at 50% after
                    // 2 scans it is 100·0.5² = 25. A negative setting is clamped to 0, which gives
                    // a red 0%.
                    int pct = (int) Math.round(100.0 * Math.pow(Math.max(0, cfg.repeatRewardPercent) / 100.0, st.scans()));
                    lines.add(class_2561.method_43469("screen.exposure_space.album.reward_current", pct));
                    colors.add(pct > 0 ? AMBER_INK : RED_INK);
                    // Ceiling division of the ticks left; with 42000 ticks left this gives (42000
                    // + 23999) / 24000 = 2 days.
                    long daysLeft = (cooldown - elapsed + 23999) / 24000L;
                    lines.add(class_2561.method_43469("screen.exposure_space.album.reward_reset", daysLeft));
                    colors.add(INK_FADED);
                }
            }
            // lines and colors are parallel lists, so index li picks the colour of each message,
            // and every wrapped line of a message uses that colour.
            for (int li = 0; li < lines.size(); li++) {
                for (var line : field_22793.method_1728(lines.get(li), dw - 8)) {
                    ctx.method_51430(field_22793, line, dx + 4, ty, colors.get(li), false);
                    ty += 10;
                }
            }
            ty += 4;
            if (!obj.descriptionKey().isEmpty()) {
                for (var line : field_22793.method_1728(class_2561.method_43471(obj.descriptionKey()), dw - 8)) {
                    ctx.method_51430(field_22793, line, dx + 4, ty, INK, false);
                    ty += 10;
                }
            }
            if (obj.wikipedia().isPresent()) {
                ty += 6;
                class_2561 link = class_2561.method_43471("screen.exposure_space.album.wikipedia");
                int w = field_22793.method_27525(link);
                boolean hover = mouseX >= dx + 4 && mouseX < dx + 4 + w
                        && mouseY >= ty && mouseY < ty + 10
                        && mouseY >= dy && mouseY < dy + dh; // only highlight inside the visible pane
                ctx.method_51439(field_22793, link, dx + 4, ty, hover ? LINK_HOVER : LINK, false);
                ctx.method_25294(dx + 4, ty + 9, dx + 4 + w, ty + 10, hover ? LINK_HOVER : LINK);
                // A clipped link isn't clickable.
                if (ty >= dy && ty + 10 <= dy + dh) {
                    linkX = dx + 4;
                    linkY = ty;
                    linkW = w;
                    linkUrl = obj.wikipedia().get();
                }
                ty += 14;
            }
        } else {
            for (var line : field_22793.method_1728(class_2561.method_43471("screen.exposure_space.album.locked_desc"), dw - 8)) {
                ctx.method_51430(field_22793, line, dx + 4, ty, INK_FADED, false);
                ty += 10;
            }
        }
        ctx.method_44380();

        // ty already includes -detailScroll, so adding it back gives the unscrolled height of the
        // page below dy+2, plus a 6-pixel margin.
        int contentHeight = ty + detailScroll - (dy + 2) + 6;
        maxDetailScroll = Math.max(0, contentHeight - dh);
        // Clamped again because the content can get shorter between frames, for example when the
        // reward lines change.
        detailScroll = Math.max(0, Math.min(detailScroll, maxDetailScroll));
        if (maxDetailScroll > 0) {
            int trackX = dx + dw + 4;
            int trackY = dy + 2;
            int trackH = dh - 4;
            ctx.method_25294(trackX, trackY, trackX + 2, trackY + trackH, PAGE_EDGE);
            // The thumb is sized by the fraction of the page in view, with a minimum of 10 pixels.
            int thumbH = Math.max(10, trackH * dh / contentHeight);
            int thumbY = trackY + (trackH - thumbH) * detailScroll / Math.max(1, maxDetailScroll);
            ctx.method_25294(trackX, thumbY, trackX + 2, thumbY + thumbH, INK_ACCENT);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The wikipedia link opens behind a confirmation screen.
        if (linkUrl != null && linkX >= 0
                && mouseX >= linkX && mouseX < linkX + linkW && mouseY >= linkY && mouseY < linkY + 10) {
            // Copied to a local because the next render may clear linkUrl before the callback
            // runs.
            String url = linkUrl;
            class_310 mc = class_310.method_1551();
            // The callback opens the URL only when ok is true, and in either case puts this screen
            // back, so the selection and scroll are kept.
            mc.method_1507(new class_407(ok -> {
                if (ok) class_156.method_668().method_670(url);
                mc.method_1507(this);
            }, url, true));
            return true;
        }
        List<Map.Entry<class_2960, CosmicObject>> entries = ClientCatalogCache.sortedEntries();
        int gx = gridX();
        int gy = gridY();
        int start = scrollRow * COLS;
        int shown = visibleRows() * COLS;
        for (int i = 0; i < shown; i++) {
            int idx = start + i;
            if (idx >= entries.size()) break;
            int col = i % COLS;
            int row = i / COLS;
            int x = gx + col * CELL;
            int y = gy + row * CELL;
            // The click box is the drawn slot frame, from x-2 to x+ICON+4, a little larger than
            // the hover box in renderGrid.
            if (mouseX >= x - 2 && mouseX < x + ICON + 4 && mouseY >= y - 2 && mouseY < y + ICON + 4) {
                selected = entries.get(idx).getKey();
                // A new selection starts the detail page at its top.
                detailScroll = 0;
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        int spineX = left + GUI_W / 2;
        boolean overDetail = mouseX >= spineX && mouseX < left + GUI_W
                && mouseY >= top && mouseY <= top + GUI_H;
        // The wheel scrolls the detail page only when it can move; otherwise the event falls
        // through to the grid even when the pointer is over the detail page.
        if (overDetail && selected != null && maxDetailScroll > 0) {
            // 12 pixels per wheel notch; a positive scrollY moves the page back toward its top.
            detailScroll = (int) Math.max(0, Math.min(maxDetailScroll, detailScroll - scrollY * 12));
            return true;
        }
        int totalRows = (ClientCatalogCache.totalCount() + COLS - 1) / COLS;
        int maxScroll = Math.max(0, totalRows - visibleRows());
        // One row per notch, clamped to the range 0 to maxScroll; the event is always consumed.
        scrollRow = (int) Math.max(0, Math.min(maxScroll, scrollRow - scrollY));
        return true;
    }
}
