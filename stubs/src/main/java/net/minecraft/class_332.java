// Stand-in for Minecraft's DrawContext: draws nothing; it records the text and textures it is asked to draw, so a frame can be read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing on screen. Text and textures are logged in call order so a test can read back a
 * frame, while fills, gradients, borders, items and scissor calls do nothing.
 */
public class class_332 {
    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final List<Drawn> texts = new ArrayList<>();
    private final List<class_2960> textures = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Stand-in only: the text drawn so far, in order. */
    public List<String> texts() {
        return texts.stream().map(Drawn::text).toList();
    }

    /** Stand-in only: where the text was drawn, or null. */
    public Drawn find(String text) {
        return texts.stream().filter(d -> d.text().equals(text)).findFirst().orElse(null);
    }

    /** Stand-in only: one drawn text and its top-left corner. */
    public record Drawn(String text, int x, int y) {
    }

    /** Stand-in only: the textures drawn so far, in order. */
    public List<class_2960> textures() {
        return textures;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // The point is logged exactly as given: colour and shadow are dropped, and the matrix
        // stack is not applied, unlike the game. Text drawn after a translate is therefore
        // recorded at its untranslated coordinates.
        texts.add(new Drawn(text.getString(), x, y));
        return x + renderer.method_27525(text);
    }

    public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        texts.add(new Drawn(text.text(), x, y));
        return x + renderer.method_30880(text);
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true);
    }

    public void method_35719(class_327 renderer, class_5481 text, int centerX, int y, int color) {
        method_51430(renderer, text, centerX - renderer.method_30880(text) / 2, y, color, true);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        method_27534(renderer, class_2561.method_43470(text), centerX, y, color);
    }

    public void method_51438(class_327 renderer, class_2561 text, int x, int y) {
        // Each tooltip line is logged at the given point itself. The game places a tooltip offset
        // from the mouse and stacks its lines.
        texts.add(new Drawn(text.getString(), x, y));
    }

    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        lines.forEach(line -> texts.add(new Drawn(line.getString(), x, y)));
    }

    /**
     * Only the texture id is kept; position, UV and size are ignored.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        textures.add(texture);
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        textures.add(texture);
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }
}
