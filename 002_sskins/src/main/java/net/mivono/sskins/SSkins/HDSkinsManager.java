/*
 * Downloads per-player skins from the configured backend and registers them as textures for the
 * skin hook. For each name, one task on the executor from class_156.method_18349() queries the
 * backend API and picks the arm model from the JSON reply. Only if a model was found does it
 * download the PNG, copy it onto a square canvas, register it and store the result in
 * HDSkinsUtils.HD_SKIN_MAP. A failure at any step is logged or swallowed and leaves no map entry
 * for that name.
 */
package net.mivono.sskins.SSkins;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.mivono.sskins.DimensionSSkinsUtils;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class HDSkinsManager {
    /**
     * Public entry used by the mixin; it only forwards to the private loader.
     */
    public static void registerSkinBypass(String name) {
        registerSkin(name);
    }

    private static void registerSkin(String name) {
        System.out.println("[HDSkins] Loading Skin : " + name);
        // The request, the parsing and the image download run as one task on this executor, so the
        // caller returns at once and the map is filled later.
        class_156.method_18349().execute(
                () -> {
                    // The name is URL-encoded only in this query string; URLEncoder turns a space
                    // into a plus sign, for example.
                    String url = String.format("%s/apis/skins?player=%s", DimensionSSkinsUtils.BACKEND_IP, URLEncoder.encode(name, StandardCharsets.UTF_8));
                    HttpGet get = new HttpGet(url);
                    // A new client is built for each task and closed on every path below before
                    // the image download starts.
                    HttpClient httpClient = HttpClientBuilder.create().build();
                    HttpResponse response;
                    try {
                        response = httpClient.execute(get);
                    } catch (IOException ignore) {
                        HttpClientUtils.closeQuietly(httpClient);
                        DimensionSSkinsUtils.LOGGER.error("[HDSkins Server API] Error!");
                        return;
                    }
                    int status = response.getStatusLine().getStatusCode();
                    HDSkinsUtils.ModelType type = null;
                    // Any status other than 200 skips parsing and leaves type null, so no image is
                    // fetched.
                    if (status == 200) {
                        try {
                            String body = EntityUtils.toString(response.getEntity());
                            // A blank body ends the task with no entry.
                            if (body.isEmpty() || body.isBlank()) {
                                HttpClientUtils.closeQuietly(httpClient);
                                return;
                            }
                            JsonElement parsed = JsonParser.parseString(body);
                            // Expects a reply shaped like
                            // {"data":{"skin":{"enable":true,"type":"alex"}}}. A top-level value
                            // that is not an object is ignored silently, while a missing data
                            // field or a wrongly typed value throws and is logged below; either
                            // way type stays null.
                            if (parsed instanceof JsonObject json) {
                                JsonObject data = json.get("data").getAsJsonObject();
                                if (data.has("skin")) {
                                    JsonObject skin = data.get("skin").getAsJsonObject();
                                    if (skin.has("enable")) {
                                        if (skin.get("enable").getAsBoolean()) {
                                            if (skin.has("type")) {
                                                String typeName = skin.get("type").getAsString();
                                                // Only the exact strings alex and steve map to a
                                                // model; any other type, a missing type or enable
                                                // false leaves type null.
                                                if (typeName.equals("alex")) {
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
                            DimensionSSkinsUtils.LOGGER.error("[HDSkins API] JSON Error!");
                        }
                    }
                    HttpClientUtils.closeQuietly(httpClient);

                    if(type != null) {
                        // Unlike the API query, the name is inserted into this path unencoded.
                        String imageUrl = String.format("%s/public/%s.png", DimensionSSkinsUtils.BACKEND_IP, name);
                        try {
                            class_1043 skinImage = getImageFromURL(imageUrl);
                            if (skinImage != null) {
                                // Registers the image under a name built from the lowercased
                                // player name and gets back the class_2960 that the mixin puts
                                // into the texture record.
                                class_2960 texture = class_310.method_1551().method_1531().method_4617("dimension-hdskins-" + name.toLowerCase(), skinImage);
                                // Keyed by the name exactly as given, to match the case-sensitive
                                // lookup in the mixin; a later successful fetch for the same name
                                // replaces the entry.
                                HDSkinsUtils.HD_SKIN_MAP.put(name, new HDSkinsUtils.Data(name, type, texture));
                            }
                        } catch (Exception e) {
                            DimensionSSkinsUtils.LOGGER.error("[HDSkins] Skin Error!", e);
                        }
                    }
                }
        );
    }

    // Get img from url
    private static class_1043 getImageFromURL(String imageURL) {
        // Try-with-resources closes the stream; an IOException while opening yields null, which
        // the caller treats as no skin.
        try (InputStream stream = new URL(imageURL).openStream()) {
            return getImageFromStream(stream);
        } catch (IOException ex) {
            return null;
        }
    }
    // Get img from stream
    private static class_1043 getImageFromStream(InputStream image) {
        class_1011 skin = null;
        try {
            // A read failure leaves skin null, so null is returned instead of a texture.
            skin = class_1011.method_4309(image);
        } catch (IOException ignored) {}
        if (skin != null) {
            return new class_1043(parseImage(skin));
        }
        return null;
    }

    /**
     * Copies the source pixels into the top-left corner of a square canvas at least as large as
     * the source in both directions. Canvas pixels outside the source keep whatever the new image
     * was created with.
     */
    private static class_1011 parseImage(class_1011 image) {

        int imageWidth = 64;
        int imageHeight = 64;

        int imageSrcWidth = image.method_4307();

        // Widths of 128, 256, 512 and 1024 start the canvas at that size; any other width starts
        // it at 64.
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

        int imageSrcHeight = image.method_4323();

        // Doubles both sides until the canvas covers the source. A 100 by 50 source starts at 64,
        // doubles once because 64 < 100, and ends at 128 by 128. A 64 by 32 source stays 64 by 64
        // with only its top half copied.
        while (imageWidth < imageSrcWidth || imageHeight < imageSrcHeight) {
            imageWidth *= 2;
            imageHeight *= 2;
        }

        class_1011 imgNew = new class_1011(imageWidth, imageHeight, true);
        for (int x = 0; x < imageSrcWidth; ++x) {
            for (int y = 0; y < imageSrcHeight; ++y) {
                int color = image.method_4315(x, y);
                imgNew.method_4305(x, y, color);
            }
        }
        // The source is closed here, so callers must not use it after this returns; the returned
        // image goes into the texture built from it.
        image.close();
        return imgNew;
    }
}
