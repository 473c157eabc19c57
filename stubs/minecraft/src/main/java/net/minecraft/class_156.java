// Stand-in for Minecraft's Util under its Fabric name.
package net.minecraft;

import java.util.concurrent.ForkJoinPool;
import java.util.function.Consumer;

public class class_156 {
    public static ForkJoinPool method_18349() {
        return Util.m_183991_();
    }

    public static <T> T method_654(T object, Consumer<T> initializer) {
        return Util.m_137469_(object, initializer);
    }
}
