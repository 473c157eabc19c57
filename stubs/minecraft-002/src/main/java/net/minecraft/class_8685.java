// Stand-in for Minecraft's skin textures (PlayerSkinTextures) under its Fabric name: texture, texture URL,
// cape, elytra, model and whether the textures are secure.
package net.minecraft;

public record class_8685(class_2960 comp_1626, String comp_1911, class_2960 comp_1627, class_2960 comp_1628,
        class_7920 comp_1629, boolean comp_1630) {
    public enum class_7920 {
        field_41122("slim"),
        field_41123("default");

        public final String model;

        class_7920(String model) {
            this.model = model;
        }
    }
}
