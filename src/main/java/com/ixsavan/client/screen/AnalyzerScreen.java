package com.ixsavan.client.screen;

import com.ixsavan.ESRef;
import com.ixsavan.block.AnalyzerBlockEntity;
import com.ixsavan.client.net.ClientCatalogCache;
import com.ixsavan.cosmic.CosmicObject;
import com.ixsavan.registry.ModComponents;
import com.ixsavan.screen.AnalyzerScreenHandler;

import io.github.mortuusars.exposure.ExposureClient;

import java.util.ArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_465;

/**
 * Analyzer UI. Client-only. The bar fills as the analysis runs,
 * turns green and pulses once the exposure is done and waiting to be pulled.
 */
@Environment(EnvType.CLIENT)
public class AnalyzerScreen extends class_465<AnalyzerScreenHandler> {
    public static final class_2960 TEXTURE = ESRef.tex("gui/container/analyzer.png");

    // animated display of the server progress; eases toward the target so the bar
    // moves smoothly. jumps straight to any decrease (a fresh analysis).
    private float displayedProgress = -1F;
    private long lastBarNanos = 0L;

    public AnalyzerScreen(AnalyzerScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // These 176x166 sizes must match the panel area of the analyzer texture.
        this.field_2792 = 176;
        this.field_2779 = 166;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the title over the 176 px panel.
        this.field_25267 = (this.field_2792 - this.field_22793.method_27525(this.field_22785)) / 2;
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;
        ctx.method_25302(TEXTURE, x, y, 0, 0, this.field_2792, this.field_2779);
        // The bar geometry is fixed here; the fill maths below assumes a 1 px frame, so the inner
        // track is 28x12.
        drawProgressBar(ctx, x + 64, y + 36, 30, 14);
        if (this.field_2797.isEnergyEnabled()) drawEnergyGauge(ctx, x + 18, y + 17, 8, 52);
    }

    @Override
    protected void method_2388(class_332 ctx, int mouseX, int mouseY) {
        ctx.method_51439(this.field_22793, this.field_22785, this.field_25267, this.field_25268, 0xFFE8E2D0, false);
        ctx.method_51439(this.field_22793, this.field_29347, this.field_25269,
                this.field_25270, 0xFFB8B0C8, false);
    }

    /** Custom progress bar: dark frame, hatched fill that slides right as it charges,
     *  green sheen-pulse once done, and a "23%" label (a check mark once ready). */
    private void drawProgressBar(class_332 ctx, int x, int y, int w, int h) {
        final int innerL = x + 1, innerT = y + 1, innerR = x + w - 1, innerB = y + h - 1;
        final int innerW = innerR - innerL;

        // frame + recessed track
        ctx.method_25294(x, y, x + w, y + h, 0xFF101117);
        ctx.method_25294(innerL, innerT, innerR, innerB, 0xFF2B1B3B);

        float target = this.field_2797.getProgressNormalized(); // 0..1
        boolean hasInput = this.field_2797.method_7611(AnalyzerBlockEntity.SLOT_INPUT).method_7681();

        // ease the displayed value toward the target. frame-rate independent (~70ms
        // time constant), and jumps down instantly on a fresh analysis.
        long now = System.nanoTime();
        if (displayedProgress < 0F) { // first open: start at the real value
            displayedProgress = target; lastBarNanos = now;
        }
        // Elapsed time is capped at 0.1 s, so one long frame closes at most about 76% of the gap
        // (1 - e^(-0.1/0.07)).
        float dt = Math.min(0.1F, (now - lastBarNanos) / 1e9F);
        lastBarNanos = now;
        if (target < displayedProgress) {
            displayedProgress = target; // new analysis -> snap to the beginning
        } else {
            // At 60 fps, dt is about 0.0167 s, so each frame closes about 21% of the remaining
            // gap.
            displayedProgress += (target - displayedProgress) * (1f - (float) Math.exp(-dt / 0.07f));
        }
        // The clamp keeps the fill inside the 28 px track even if the handler reports a value
        // outside 0..1.
        float shown = Math.max(0F, Math.min(1F, displayedProgress));
        int filled = Math.round(innerW * shown);

        // With the input slot empty, nothing counts as complete or working, so there is no label,
        // hatch, glow or outline.
        boolean complete = target >= 1F && hasInput;
        boolean working = hasInput && !complete && target > 0F;
        long ms = System.currentTimeMillis();

        if (filled > 0) {
            int barR = innerL + filled;
            // gradient fill: violet while working, green when ready
            int top = complete ? 0xFF8BE08A : 0xFFA45CF0;
            int bot = complete ? 0xFF3FA03E : 0xFF6A23C0;
            ctx.method_25296(innerL, innerT, barR, innerB, top, bot);

            if (working) {
                // vertical hatch sliding left->right = "something is happening"
                int stripeW = 3, span = 10;
                // Stripes move one pixel every 18 ms and repeat every 10 px, so the cycle is 180
                // ms.
                int scroll = (int) ((ms / 18) % span);
                // Starting one span left of the track lets a stripe slide in partway; each stripe
                // is then clipped to the filled area.
                for (int sx = innerL - span + scroll; sx < barR; sx += span) {
                    int sL = Math.max(innerL, sx), sR = Math.min(barR, sx + stripeW);
                    if (sR > sL) ctx.method_25294(sL, innerT, sR, innerB, 0x40FFFFFF);
                }
                // a soft highlight at the leading edge
                float pulse = 0.5f + 0.5f * (float) Math.sin(ms / 120.0);
                // Alpha swings between 0x5A and 0xDC, one cycle about every 0.75 s.
                int glow = (int) (0x5A + 0x82 * pulse);
                // The clamp to innerL keeps the 2 px edge inside the bar when only 1 px is filled.
                ctx.method_25294(Math.max(innerL, barR - 2), innerT, barR, innerB, (glow << 24) | 0xFFFFFF);
            }
            // top sheen line
            ctx.method_25294(innerL, innerT, barR, innerT + 1, 0x33FFFFFF);
        }

        // percentage label (or a checkmark) centered in the bar
        if (hasInput) {
            // The label uses the real target, not the eased value, so the number is exact while
            // the bar catches up.
            int pct = Math.round(target * 100.0f);
            class_2561 label = class_2561.method_43470(complete ? "\u2713" : pct + "%");
            int tw = this.field_22793.method_27525(label);
            // Here (h - 8) / 2 = 3, which centres the 8 px text row in the 14 px bar.
            ctx.method_51439(this.field_22793, label, x + (w - tw) / 2, y + (h - 8) / 2, 0xFFFFFFFF, true);
        }

        // soft pulsing green outline once the exposure is ready to pull
        if (complete) {
            // Outline alpha runs from 68 to 170 (0xAA times 0.4..1), pulsing about every 1.1 s.
            float a = 0.4f + 0.6f * (float) Math.abs(Math.sin(ms / 350.0));
            int c = ((int) (0xAA * a) << 24) | 0x00A6FF9E;
            // Four 1 px strips sit just outside the frame: top, bottom, left, right.
            ctx.method_25294(x - 1, y - 1, x + w + 1, y, c);
            ctx.method_25294(x - 1, y + h, x + w + 1, y + h + 1, c);
            ctx.method_25294(x - 1, y, x, y + h, c);
            ctx.method_25294(x + w, y, x + w + 1, y + h, c);
        }
    }

    /** Vertical power gauge: charge level (highlight >50%) and a stalled "!" flash. */
    private void drawEnergyGauge(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF101117); // frame
        ctx.method_25294(x, y, x + w, y + h, 0xFF1A1A24);                 // track
        // The max of 1 avoids dividing by zero when capacity is 0; the clamp keeps frac in 0..1.
        float frac = Math.max(0F, Math.min(1F, (float) this.field_2797.getEnergy()
                / Math.max(1, this.field_2797.getEnergyMax())));
        // The fill leaves 1 px at top and bottom and grows upward from y + h - 1; with h = 52, a
        // full gauge is 50 px.
        int fh = Math.round((h - 2) * frac);
        if (fh > 0) {
            int bright = frac > 0.5F ? 0xFFDF4444 : 0xFF7A1F1F;
            ctx.method_25296(x + 1, y + h - 1 - fh, x + w - 1, y + h - 1, 0xFFFFD75E, bright);
        }
        // The "!" blinks 400 ms on and 400 ms off while stalled.
        if (this.field_2797.isStalled() && (System.currentTimeMillis() / 400) % 2 == 0) {
            ctx.method_51439(this.field_22793, class_2561.method_43470("!"), x + w + 3, y + h / 2 - 4, 0xFFFF5555, true);
        }
    }

    @Override
    protected void method_2380(class_332 ctx, int mouseX, int mouseY) {
        super.method_2380(ctx, mouseX, mouseY);
        if (this.field_2797.isEnergyEnabled()) {
            // This hit box must follow the drawEnergyGauge call (offset 18,17, size 8x52) plus its
            // 1 px frame, which gives the x + 9 and y + 53 bounds.
            int x = (this.field_22789 - this.field_2792) / 2 + 18;
            int y = (this.field_22790 - this.field_2779) / 2 + 17;
            if (mouseX >= x - 1 && mouseX < x + 9 && mouseY >= y - 1 && mouseY < y + 53) {
                java.util.List<class_2561> lines = new ArrayList<>();
                lines.add(class_2561.method_43469("gui.exposure_space.analyzer.energy",
                        String.format("%,d", this.field_2797.getEnergy()),
                        String.format("%,d", this.field_2797.getEnergyMax())));
                if (this.field_2797.isStalled()) lines.add(
                        class_2561.method_43471("gui.exposure_space.analyzer.no_energy").method_27692(class_124.field_1061));
                ctx.method_51434(this.field_22793, lines, mouseX, mouseY);
            }
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);

        // live view of the print in the input slot
        class_1799 input = this.field_2797.method_7611(AnalyzerBlockEntity.SLOT_INPUT).method_7677();
        if (!input.method_7960()) {
            int x = (this.field_22789 - this.field_2792) / 2;
            int y = (this.field_22790 - this.field_2779) / 2;
            // The preview is a 72 px square placed 8 px right of the panel.
            int px = x + this.field_2792 + 8, py = y + 10, size = 72;

            ctx.method_25294(px + 3, py + 3, px + size + 3, py + size + 3, 0x66000000); // soft shadow

            // photograph render: stack, two flags, pose, buffers, light, then r,g,b,a
            boolean rendered = false;
            class_4587 m = ctx.method_51448();
            m.method_22903();
            m.method_46416(px, py, 50);
            // Scaling by size makes a unit-sized render fill the 72 px square.
            m.method_22905(size, size, 1f);
            class_4597.class_4598 buffers = class_310.method_1551()
                    .method_22940().method_23000();
            // Any failure in the photograph renderer is swallowed; rendered stays false and the
            // plain item is drawn instead.
            try {
                rendered = ExposureClient.photographRenderer().render(input, true, false,
                        m, buffers, 0xF000F0, 255, 255, 255, 255);
                buffers.method_22993();
            } catch (Throwable ignored) { }
            // The pop sits outside the try, so the matrix stack stays balanced even when rendering
            // throws.
            m.method_22909();
            if (!rendered) { // safety net: raw item if the photograph render fails
                // A 16 px item scaled by 4 is 64 px; the 4 px offset centres it in the 72 px
                // square.
                m.method_22903(); m.method_46416(px + 4, py + 4, 0); m.method_22905(4f, 4f, 1f);
                ctx.method_51427(input, 0, 0);
                m.method_22909();
            }

            class_2960 objId = input.method_57824(ModComponents.CAPTURED_OBJECT.get());
            if (objId != null) {
                CosmicObject obj = ClientCatalogCache.object(objId).orElse(null);
                // If the client catalog has no entry, the caption falls back to the id's path.
                class_2561 name = obj != null ? class_2561.method_43471(obj.nameKey()) : class_2561.method_43470(objId.method_12832());
                int nameX = px + size / 2 - this.field_22793.method_27525(name) / 2;
                ctx.method_27535(this.field_22793, name, nameX, py + size + 4, 0xFFE8E2D0);
            }
        }
        // Tooltips are drawn last so they sit over the preview and its caption.
        this.method_2380(ctx, mouseX, mouseY);
    }
}
