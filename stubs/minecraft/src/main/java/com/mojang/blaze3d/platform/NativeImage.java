// Stand-in for Minecraft's NativeImage: pixels held in an array, PNG read with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * zeroFilled is ignored; an int array always starts zeroed, unlike the game's native memory.
     */
    public NativeImage(int width, int height, boolean zeroFilled) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    protected NativeImage(BufferedImage image) {
        this(image.getWidth(), image.getHeight(), true);
        image.getRGB(0, 0, width, height, pixels, 0, width);
    }

    public static NativeImage m_85058_(InputStream stream) throws IOException {
        return new NativeImage(decode(stream));
    }

    protected static BufferedImage decode(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Not a readable image");
        }
        return image;
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    public int m_84985_(int x, int y) {
        return pixels[y * width + x];
    }

    public void m_84988_(int x, int y, int color) {
        pixels[y * width + x] = color;
    }

    @Override
    public void close() {
        // The game's close frees native memory instead.
        pixels = null;
    }
}
