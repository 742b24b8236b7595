// Stand-in for Minecraft's NativeImage: an RGBA image (colours as ABGR ints), read from PNG through javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) throw new IOException("Not an image");
        class_1011 image = new class_1011(read.getWidth(), read.getHeight(), true);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = read.getRGB(x, y);
                image.pixels[y * image.width + x] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
            }
        }
        return image;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    /**
     * There is no bounds check: an x past the width reads the next row, where Minecraft throws
     * IllegalArgumentException.
     */
    public int method_4315(int x, int y) {
        return pixels[y * width + x];
    }

    public void method_4305(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    /**
     * Does nothing; Minecraft's close frees the image's native memory.
     */
    @Override
    public void close() {
    }
}
