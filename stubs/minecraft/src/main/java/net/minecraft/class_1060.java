// Stand-in for Minecraft's TextureManager under its Fabric name.
package net.minecraft;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * The game's TextureManager itself, not a subclass of it.
 */
public class class_1060 extends TextureManager {
    public class_2960 method_4617(String name, class_1043 texture) {
        return (class_2960) m_118490_(name, texture);
    }

    @Override
    protected ResourceLocation location(String namespace, String path) {
        return new class_2960(namespace, path);
    }
}
