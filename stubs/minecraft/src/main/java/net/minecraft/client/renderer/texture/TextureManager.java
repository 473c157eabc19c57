// Stand-in for Minecraft's TextureManager: registers dynamic textures and looks them up.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<String, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> registered = new HashMap<>();

    /** Registers the texture as minecraft:dynamic/NAME_N, N counting from 1 for each name. */
    public synchronized ResourceLocation m_118490_(String name, DynamicTexture texture) {
        ResourceLocation location = location("minecraft", "dynamic/" + name + "_" + registered.merge(name, 1, Integer::sum));
        textures.put(location.toString(), texture);
        return location;
    }

    protected ResourceLocation location(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /**
     * Unknown locations give null here; Minecraft loads them instead.
     */
    public synchronized DynamicTexture get(ResourceLocation location) {
        return textures.get(location.toString());
    }
}
