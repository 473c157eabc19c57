/*
 * Hooks the client's player list entries so that each new entry starts an HD skin lookup by player
 * name, and skin queries return the downloaded texture once HDSkinsUtils.HD_SKIN_MAP holds that
 * name. The only link between the two hooks is the shared map, so the normal skin is returned
 * until the submitted task stores data.
 */
package net.mivono.sskins.Mixin.Client.Renderer;

import com.mojang.authlib.GameProfile;

import net.mivono.sskins.SSkins.HDSkinsManager;
import net.mivono.sskins.SSkins.HDSkinsUtils;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoPacket;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerInfo.class)
public class PlayerInfoMixin {
    @Shadow @Nullable
    private String f_105303_;
    @Shadow @Final
    private GameProfile f_105298_;
    @Inject(
            method = "<init>",
            at = @At("TAIL")
    )
    public void init(ClientboundPlayerInfoPacket.PlayerUpdate playerUpdate, CallbackInfo ci) {
        String name = playerUpdate.m_132763_().getName();
        HDSkinsManager.registerSkinBypass(name);
    }
    @Inject(
            method = "getSkinLocation",
            at = @At("RETURN"),
            cancellable = true
    )
    public void getSkinLocation(CallbackInfoReturnable<ResourceLocation> cir) {
        String name = f_105298_.getName();
        if(HDSkinsUtils.HD_SKIN_MAP.containsKey(name)) {
            HDSkinsUtils.Data data = HDSkinsUtils.HD_SKIN_MAP.get(name);
            this.f_105303_ = data.type().getId();
            cir.setReturnValue(data.skinResource());
        }
    }
}
