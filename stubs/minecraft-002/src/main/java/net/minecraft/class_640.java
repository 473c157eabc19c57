// Stand-in for Minecraft's client player entry (PlayerInfo) under its Fabric name, with the skin lookup.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

public class class_640 {
    private final GameProfile field_3741;
    private final Supplier<class_8685> skinLookup;

    public class_640(GameProfile profile, boolean secureChatEnforced) {
        this.field_3741 = profile;
        this.skinLookup = createSkinLookup(profile);
    }

    /** Without fetched textures the lookup gives the default skin. */
    private static Supplier<class_8685> createSkinLookup(GameProfile profile) {
        // This is always Steve here; Minecraft picks the default by profile id.
        class_8685 vanilla = new class_8685(new class_2960("minecraft", "textures/entity/steve.png"), null, null,
                null, class_8685.class_7920.field_41123, true);
        return () -> vanilla;
    }

    public class_8685 getSkin() {
        return skinLookup.get();
    }
}
