// Stand-in for Minecraft's DynamicTexture under its Fabric name.
package net.minecraft;

import net.minecraft.client.renderer.texture.DynamicTexture;

public class class_1043 extends DynamicTexture {
    public class_1043(class_1011 pixels) {
        super(pixels);
    }
}
