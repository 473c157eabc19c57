/*
 * Hooks two methods of class_640 so that downloaded skins replace the stock texture. When a skin
 * lookup is created for a profile, the player's name goes to HDSkinsManager, which fetches skin
 * data in the background and fills HDSkinsUtils.HD_SKIN_MAP. Later getSkin calls look up that map
 * by the same name. Once an entry exists, they swap in its texture and model and keep the other
 * values of the original result.
 */
package net.mivono.sskins.Mixin.Client.Renderer;

import com.mojang.authlib.GameProfile;

import java.util.function.Supplier;

import net.mivono.sskins.SSkins.HDSkinsManager;
import net.mivono.sskins.SSkins.HDSkinsUtils;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_640.class)
public class PlayerInfoMixin {
    @Final
    @Shadow
    private GameProfile field_3741;
    private String skinModel;

    @Inject(
            method = "createSkinLookup",
            at = @At(value = "TAIL"),
            cancellable = true
    )
    private static void createSkinLookup(GameProfile gameProfile, CallbackInfoReturnable<Supplier<class_8685>> cir) {
        String minecraftName = gameProfile.getName();
        // This runs on every lookup creation, so the same name may be fetched more than once; the
        // lookup's own return value is left untouched.
        HDSkinsManager.registerSkinBypass(minecraftName);
    }

    @Inject(
            method = "getSkin",
            at = @At(value = "TAIL"),
            cancellable = true
    )
    public void getSkin(CallbackInfoReturnable<class_8685> cir) {
        String minecraftName = field_3741.getName();
        // Entries appear only after a background fetch succeeds, so names with no finished
        // download, including early calls, keep the stock result.
        if(!HDSkinsUtils.HD_SKIN_MAP.containsKey(minecraftName)) {
            return;
        }

        HDSkinsUtils.Data data = HDSkinsUtils.HD_SKIN_MAP.get(minecraftName);
        class_8685 oldTextures = cir.getReturnValue();
        // Rebuilds the record with the downloaded texture in the first slot and the mapped model
        // in the fifth, and copies the other four fields from the original.
        class_8685 newTextures =  new class_8685(
                data.skinResource(),
                oldTextures.comp_1911(),
                oldTextures.comp_1627(),
                oldTextures.comp_1628(),
                data.type().getModel(),
                oldTextures.comp_1630()
        );
        cir.setReturnValue(newTextures);
    }
}
