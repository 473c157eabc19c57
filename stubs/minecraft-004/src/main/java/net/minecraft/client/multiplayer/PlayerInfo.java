// Stand-in for Minecraft's client player entry, made from a listed player's profile.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile f_105298_;
    private String f_105303_;

    public PlayerInfo(GameProfile profile, boolean secureChatEnforced) {
        this.f_105298_ = profile;
    }

    /**
     * This is always Steve and default here; Minecraft picks both by profile id.
     */
    public ResourceLocation getSkinLocation() {
        return new ResourceLocation("minecraft", "textures/entity/steve.png");
    }

    public String getModelName() {
        return f_105303_ == null ? "default" : f_105303_;
    }
}
