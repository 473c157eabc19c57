/*
 * Fetches per-player HD skins from the backend at DimensionUtils.BACKEND_IP and registers them as
 * renderer textures. registerSkin submits one task that asks the skins API for a model type. Only
 * when a type comes back does it download the PNG, pad it onto a square canvas through
 * getImageFromURL, getImageFromStream and parseImage, register the texture and store it in
 * HDSkinsUtils.HD_SKIN_MAP. Every failure path logs or returns quietly and leaves the map
 * unchanged, so the lookup in PlayerInfoMixin misses.
 */
package net.mivono.sskins.SSkins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.mivono.sskins.DimensionUtils;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class HDSkinsManager {
    /**
     * Upper bound in pixels for each source side. parseImage rejects anything larger.
     */
    private static final int MAX_SKIN_SIZE = 1024;
    public static void registerSkinBypass(String name) {
        registerSkin(name);
    }
    private static void registerSkin(String name) {
        System.out.println("[HDSkins] Loading Skin : "+name);
        Util.m_183991_().execute(() -> {
            // String.valueOf turns a null name into "null" instead of throwing. The encoded name
            // is used both in the API query and in the PNG path.
            String encodedName = URLEncoder.encode(String.valueOf(name), StandardCharsets.UTF_8);
            String url = String.format("%s/apis/skins?player=%s", DimensionUtils.BACKEND_IP, encodedName);
            HttpGet get = new HttpGet(url);
            // A new client is built for each task and closed on every exit path below.
            HttpClient httpClient = HttpClientBuilder.create().build();
            HttpResponse response;
            try {
                response = httpClient.execute(get);
            } catch (IOException ignore) {
                HttpClientUtils.closeQuietly(httpClient);
                DimensionUtils.LOGGER.error("[HDSkins Server API] Error!");
                return;
            }
            // Any status other than 200 leaves type null, so no image is downloaded.
            int status = response.getStatusLine().getStatusCode();
            HDSkinsUtils.ModelType type = null;
            if (status == 200) {
                try {
                    String body = EntityUtils.toString(response.getEntity());
                    // A blank body ends the task without logging.
                    if(body.isEmpty() || body.isBlank()) {
                        HttpClientUtils.closeQuietly(httpClient);
                        return;
                    }
                    JsonElement parsed = JsonParser.parseString(body);
                    if (parsed instanceof JsonObject json) {
                        // A missing data member makes get return null, so the next call throws.
                        // That error, and any other parse error, lands in the catch below and
                        // leaves type null.
                        JsonObject data = json.get("data").getAsJsonObject();
                        if (data.has("skin")) {
                            JsonObject skin = data.get("skin").getAsJsonObject();
                            if(skin.has("enable")) {
                                if(skin.get("enable").getAsBoolean()) {
                                    if(skin.has("type")) {
                                        String typeName = skin.get("type").getAsString();
                                        // Only "alex" and "steve" map to a model. Any other type,
                                        // a missing type, or enable set to false leaves type null.
                                        if(typeName.equals("alex")) {
                                            type = HDSkinsUtils.ModelType.SLIM;
                                        } else if (typeName.equals("steve")) {
                                            type = HDSkinsUtils.ModelType.WIDE;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                    DimensionUtils.LOGGER.error("[HDSkins API] JSON Error!");
                }
            }
            HttpClientUtils.closeQuietly(httpClient);
            if(type != null) {
                // The image comes from a second path keyed by the same encoded name.
                String skinUrl = String.format("%s/public/%s.png", DimensionUtils.BACKEND_IP, encodedName);
                try {
                    DynamicTexture texture = getImageFromURL(skinUrl);
                    if(texture != null) {
                        // The texture is registered under dimension-hdskins- plus the lowercased
                        // name. The map key keeps the original case, which matches the GameProfile
                        // name that PlayerInfoMixin looks up. A later fetch for the same name
                        // replaces the entry.
                        ResourceLocation skinLocation = Minecraft.m_91087_().m_91097_()
                                .m_118490_("dimension-hdskins-"+name.toLowerCase(), texture);
                        HDSkinsUtils.HD_SKIN_MAP.put(name, new HDSkinsUtils.Data(name, type, skinLocation));
                    }
                } catch (Exception e) {
                    DimensionUtils.LOGGER.error("[HDSkins] Skin Error!", e);
                }
            }
        });
    }
    private static DynamicTexture getImageFromURL(String imageURL) {
        // An IOException from opening or reading the URL yields null, which registerSkin treats as
        // no skin.
        try (InputStream stream = new URL(imageURL).openStream()) {
            return getImageFromStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
    private static DynamicTexture getImageFromStream(InputStream image) {
        NativeImage skin = null;
        
        try {
            // A decode failure leaves skin null, and the method returns null.
            skin = NativeImage.m_85058_(image);
        } catch (IOException e) {}
        
        if (skin != null) {
            NativeImage parsed = parseImage(skin);
            if (parsed != null) {
                return new DynamicTexture(parsed);
            }
        }
        
        return null;
    }
    private static NativeImage parseImage(NativeImage image) {
        int imageWidth = 64;
        int imageHeight = 64;
        
        int imageSrcWidth = image.m_84982_();
        
        // The starting canvas depends only on the source width. Widths of 128, 256, 512 or 1024
        // keep that size, and any other width starts at 64.
        if (imageSrcWidth == 128) {
            imageWidth = 128;
            imageHeight = 128;
        }
        if (imageSrcWidth == 256) {
            imageWidth = 256;
            imageHeight = 256;
        }
        if (imageSrcWidth == 512) {
            imageWidth = 512;
            imageHeight = 512;
        }
        if (imageSrcWidth == 1024) {
            imageWidth = 1024;
            imageHeight = 1024;
        }
        
        int imageSrcHeight = image.m_85084_();
        // Images with a side of zero or less, or over 1024, are closed and rejected.
        if (imageSrcWidth <= 0 || imageSrcHeight <= 0
                || imageSrcWidth > MAX_SKIN_SIZE || imageSrcHeight > MAX_SKIN_SIZE) {
            image.close();
            return null;
        }
        // Grow the square canvas until the source image fits
        while(imageWidth < imageSrcWidth || imageHeight < imageSrcHeight) {
            // Example: a 300x200 source starts at 64, then doubles to 128, 256 and 512, giving a
            // 512x512 canvas. A 64x32 source stays at 64x64.
            imageWidth *= 2;
            imageHeight *= 2;
        }
        NativeImage imgNew = new NativeImage(imageWidth, imageHeight, true);
        // Pixels are copied to the same coordinates in the top-left corner. The rest of the canvas
        // is not written here.
        for (int x = 0; x < imageSrcWidth; x++) {
            for (int y = 0; y < imageSrcHeight; y++) {
                imgNew.m_84988_(x, y, image.m_84985_(x, y));
            }
        }
        // The source is closed on both outcomes, so the caller owns only the returned image.
        image.close();
        return imgNew;
    }
}
