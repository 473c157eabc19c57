/*
 * Injects into class_640 at two points: its constructor passes each profile name to
 * HDSkinsManager.registerSkinBypass, and its getSkinLocation result is replaced whenever
 * HDSkinsUtils.HD_SKIN_MAP has an entry for that same name.
 */
package net.mivono.sskins.Mixin.Client.Renderer;

import com.mojang.authlib.GameProfile;

import net.mivono.sskins.SSkins.HDSkinsManager;
import net.mivono.sskins.SSkins.HDSkinsUtils;
import net.minecraft.class_2960;
import net.minecraft.class_640;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_640.class)
public class PlayerInfoMixin {
    @Shadow @Nullable private String field_3745;

    @Shadow @Final private GameProfile field_3741;

    @Inject(method = "<init>", at = @At("TAIL"))
    public void init(GameProfile gameProfile, boolean useSecureProfile, CallbackInfo ci) {
        final String name = gameProfile.getName();

        // Runs at TAIL, after the constructor body, using the name from the constructor argument.
        HDSkinsManager.registerSkinBypass(name);
    }

    /**
     * Hooked at RETURN, so the original lookup still runs and its result is kept unless the name
     * is mapped.
     */
    @Inject(method = "getSkinLocation", at = @At("RETURN"), cancellable = true)
    public void getSkinLocation(CallbackInfoReturnable<class_2960> cir) {
        String name = field_3741.getName();

        // Matching is by exact, case-sensitive profile name, the same string passed to
        // registerSkinBypass.
        if (HDSkinsUtils.HD_SKIN_MAP.containsKey(name)) {
            var data = HDSkinsUtils.HD_SKIN_MAP.get(name);

            // Override the model type so the HD skin renders with the matching arm width
            this.field_3745 = data.type().getId();

            cir.setReturnValue(data.skinResource());
        }
    }
}
