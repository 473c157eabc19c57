/*
 * Checks in a single test, with a fresh folder and server, that a PlayerInfo built from Alice's
 * profile gets the numbered dynamic texture and the slim model, and that Dave, with no reply or
 * PNG served, keeps the Steve texture and the default model.
 */
package net.mivono.sskins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;

import net.minecraft.client.multiplayer.PlayerInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;
import standin.SkinsBackend;

class HDSkinsTest {
    @TempDir
    Path skins;

    @Test
    void hdPlayerGetsTextureAndModelOthersKeepTheVanillaSkin() throws IOException {
        // Set inside the test because the folder exists per test; it must precede the first load
        // of DimensionUtils, which reads the property once.
        System.setProperty("sskins.backend", "http://127.0.0.1:" + SkinsBackend.start(0, skins).getAddress().getPort());
        Files.writeString(skins.resolve("Alice.json"), "{\"data\":{\"skin\":{\"enable\":true,\"type\":\"alex\"}}}");
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", skins.resolve("Alice.png").toFile());
        PlayerInfo alice = new PlayerInfo(Client.profile("Alice"), false);
        PlayerInfo dave = new PlayerInfo(Client.profile("Dave"), false);
        Client.awaitBackground();
        assertEquals("minecraft:dynamic/dimension-hdskins-alice_1", alice.getSkinLocation().toString());
        assertEquals("slim", alice.getModelName());
        assertEquals("minecraft:textures/entity/steve.png", dave.getSkinLocation().toString());
        assertEquals("default", dave.getModelName());
    }
}
