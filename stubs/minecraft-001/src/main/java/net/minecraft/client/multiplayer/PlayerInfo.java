// Stand-in for Minecraft's client player entry, made from a player list update.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoPacket;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final GameProfile f_105298_;
    private String f_105303_;

    public PlayerInfo(ClientboundPlayerInfoPacket.PlayerUpdate update) {
        this.f_105298_ = update.m_132763_();
    }

    /**
     * Always Steve here; the game picks its default skin from the profile's UUID.
     */
    public ResourceLocation getSkinLocation() {
        return new ResourceLocation("minecraft", "textures/entity/steve.png");
    }

    public String getModelName() {
        return f_105303_ == null ? "default" : f_105303_;
    }
}
