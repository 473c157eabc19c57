// Stand-in for Minecraft's client player entry (PlayerInfo) under its Fabric name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile field_3741;
    private String field_3745;

    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.field_3741 = profile;
    }

    /**
     * This is always Steve and default here; Minecraft picks both by profile id.
     */
    public class_2960 getSkinLocation() {
        return new class_2960("minecraft", "textures/entity/steve.png");
    }

    public String getModelName() {
        return field_3745 == null ? "default" : field_3745;
    }
}
