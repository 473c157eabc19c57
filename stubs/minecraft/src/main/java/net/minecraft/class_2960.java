// Stand-in for Minecraft's identifier (ResourceLocation) under its Fabric name.
package net.minecraft;

import net.minecraft.resources.ResourceLocation;

public class class_2960 extends ResourceLocation {
    public class_2960(String namespace, String path) {
        super(namespace, path);
    }
}
