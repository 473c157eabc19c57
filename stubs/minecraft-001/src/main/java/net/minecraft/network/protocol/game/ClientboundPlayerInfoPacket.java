// Stand-in for Minecraft's player list packet; an update carries the listed player's profile.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

public class ClientboundPlayerInfoPacket {
    /**
     * Holds only the profile; Minecraft's update also holds latency and game mode.
     */
    public record PlayerUpdate(GameProfile m_132763_) {}
}
