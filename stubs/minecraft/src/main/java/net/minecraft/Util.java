// Stand-in for Minecraft's Util: the background worker pool and the make helper.
package net.minecraft;

import java.util.concurrent.ForkJoinPool;
import java.util.function.Consumer;

public class Util {
    private static final ForkJoinPool BACKGROUND = new ForkJoinPool();

    public static ForkJoinPool m_183991_() {
        return BACKGROUND;
    }

    public static <T> T m_137469_(T object, Consumer<T> initializer) {
        initializer.accept(object);
        return object;
    }
}
