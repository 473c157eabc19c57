// Stand-in for the game client's rendering: what each client Main prints for a player's skin.
package standin;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.Util;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class Client {
    /** The profile the server lists for an offline player of that name. */
    public static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Waits until the background pool has no work left, as the downloads run there. */
    public static void awaitBackground() {
        Util.m_183991_().awaitQuiescence(1, TimeUnit.MINUTES);
    }

    /** Prints the skin the game would render: name, texture location, model and texture size. */
    public static void print(String name, ResourceLocation skin, String model, TextureManager textures) {
        DynamicTexture texture = textures.get(skin);
        System.out.println(name + ": texture " + skin + ", model " + model + (texture == null ? ""
                : ", " + texture.getPixels().m_84982_() + "x" + texture.getPixels().m_85084_()));
    }
}
