/*
 * Hooks into the client's per-player info so players listed in HD_SKIN_MAP get their HD skin. Each
 * new PlayerInfo passes its profile name to HDSkinsManager.registerSkinBypass, and each
 * getSkinLocation call looks that same name up in HD_SKIN_MAP, swapping the returned texture and
 * overwriting f_105303_ with the entry's type id.
 */
package net.mivono.sskins.Mixin.Client.Renderer;

import com.mojang.authlib.GameProfile;

import net.mivono.sskins.SSkins.HDSkinsManager;
import net.mivono.sskins.SSkins.HDSkinsUtils;
import net.minecraft.client.multiplayer.PlayerInfo;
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

    @Shadow @Nullable private String f_105303_;

    @Shadow @Final private GameProfile f_105298_;

    @Inject(method = "<init>", at = @At("TAIL"))
    public void init(GameProfile pGameProfile, boolean useSecureProfile, CallbackInfo ci) {
        String name = pGameProfile.getName();
        // Runs once per PlayerInfo, after the constructor body has finished.
        HDSkinsManager.registerSkinBypass(name);
    }

    @Inject(method = "getSkinLocation", at = @At("RETURN"), cancellable = true)
    public void getSkinLocation(CallbackInfoReturnable<ResourceLocation> cir) {
        String name = f_105298_.getName();
        // This injection runs after the vanilla lookup, so names without a map entry keep the
        // vanilla result unchanged.
        if(HDSkinsUtils.HD_SKIN_MAP.containsKey(name)){
            var data = HDSkinsUtils.HD_SKIN_MAP.get(name);
            // Use the model type of the HD skin along with its texture
            f_105303_ = data.type().getId();
            cir.setReturnValue(data.skinResource());
        }
    }

}
