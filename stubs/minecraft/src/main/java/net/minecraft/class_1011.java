// Stand-in for Minecraft's NativeImage under its Fabric name.
package net.minecraft;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

/**
 * In the game this name and NativeImage are one class, not a subclass.
 */
public class class_1011 extends NativeImage {
    public class_1011(int width, int height, boolean zeroFilled) {
        super(width, height, zeroFilled);
    }

    private class_1011(BufferedImage image) {
        super(image);
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        return new class_1011(decode(stream));
    }

    public int method_4307() {
        return m_84982_();
    }

    public int method_4323() {
        return m_85084_();
    }

    public int method_4315(int x, int y) {
        return m_84985_(x, y);
    }

    public void method_4305(int x, int y, int color) {
        m_84988_(x, y, color);
    }
}
