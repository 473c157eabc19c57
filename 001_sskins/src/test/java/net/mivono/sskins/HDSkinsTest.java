/*
 * Runs the skin lookup end to end against a local HTTP skin server that reads a temporary folder.
 * serve writes each player's reply and PNG, join lists PlayerInfo entries and waits for the
 * background pool, and each test checks the skin location, model and pixels. startBackend must run
 * first, since DimensionUtils reads sskins.backend once, when that class initializes. Folder and
 * server are shared by all tests, so each test uses its own player names.
 */
package net.mivono.sskins;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.NativeImage;
import com.sun.management.UnixOperatingSystemMXBean;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoPacket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;
import standin.SkinsBackend;

class HDSkinsTest {
    /**
     * Opaque ARGB fill; NativeImage keeps getRGB values, so a copied pixel reads back as this
     * exact int.
     */
    static final int COLOR = 0xff3366cc;
    static final String VANILLA = "minecraft:textures/entity/steve.png";

    @TempDir
    static Path skins;

    @BeforeAll
    static void startBackend() throws IOException {
        // Port 0 is requested, and the port in use is read back from the server's address.
        System.setProperty("sskins.backend", "http://127.0.0.1:" + SkinsBackend.start(0, skins).getAddress().getPort());
    }

    /** Serves the player's skin reply and a PNG of that size filled with COLOR. */
    static void serve(String name, boolean enable, String type, int width, int height) throws IOException {
        Files.writeString(skins.resolve(name + ".json"),
                "{\"data\":{\"skin\":{\"enable\":" + enable + ",\"type\":\"" + type + "\"}}}");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(COLOR, true));
        graphics.fillRect(0, 0, width, height);
        ImageIO.write(image, "png", skins.resolve(name + ".png").toFile());
    }

    /** Lists the players as the server does and waits for their fetches. */
    static PlayerInfo[] join(String... names) {
        // Building each entry from a player list update is what sets off its fetch, so every fetch
        // is queued before the single wait.
        PlayerInfo[] players = Arrays.stream(names)
                .map(name -> new PlayerInfo(new ClientboundPlayerInfoPacket.PlayerUpdate(Client.profile(name))))
                .toArray(PlayerInfo[]::new);
        Client.awaitBackground();
        return players;
    }

    static NativeImage canvas(PlayerInfo player) {
        // TextureManager.get gives null for a location nothing was registered at, such as VANILLA,
        // so call this only for players with an HD texture.
        return Minecraft.m_91087_().m_91097_().get(player.getSkinLocation()).getPixels();
    }

    @Test
    void alexPlayerGetsHdSkinAndSlimModel() throws IOException {
        serve("Alice", true, "alex", 64, 32);
        PlayerInfo alice = join("Alice")[0];
        // The name is lower-cased, and _1 is TextureManager's count for the first registration
        // under that name.
        assertEquals("minecraft:dynamic/dimension-hdskins-alice_1", alice.getSkinLocation().toString());
        assertEquals("slim", alice.getModelName());
        // A 64x32 source goes on a 64x64 canvas: (63,31) is its last copied pixel, and from row 32
        // down the canvas stays transparent 0.
        NativeImage canvas = canvas(alice);
        assertEquals(64, canvas.m_84982_());
        assertEquals(64, canvas.m_85084_());
        assertEquals(COLOR, canvas.m_84985_(63, 31));
        assertEquals(0, canvas.m_84985_(0, 32));
    }

    @Test
    void canvasIsTheSmallestFittingSquareUpTo1024() throws IOException {
        serve("Tall", true, "steve", 128, 256);
        serve("Odd", true, "steve", 300, 300);
        serve("Huge", true, "steve", 1025, 64);
        PlayerInfo[] players = join("Tall", "Odd", "Huge");
        assertEquals("default", players[0].getModelName());
        assertEquals(256, canvas(players[0]).m_85084_());
        // The expected sides 64, 256 and 512 are all powers of two, so 300x300 needs 512, not 300.
        assertEquals(512, canvas(players[1]).m_84982_());
        // 1025 wide is past the 1024 limit in the test name, so no HD texture is registered.
        assertEquals(VANILLA, players[2].getSkinLocation().toString());
    }

    @Test
    void playersWithoutAUsableSkinKeepTheVanillaOneAndLeaveNoConnectionOpen() throws Exception {
        serve("Disabled", false, "alex", 64, 64);
        serve("Zombie", true, "zombie", 64, 64);
        serve("Blank", true, "alex", 64, 64);
        // serve first writes valid files for Blank and Broken, then one file of each is
        // overwritten: a whitespace reply, and a PNG file that is not an image.
        Files.writeString(skins.resolve("Blank.json"), " \n");
        serve("Broken", true, "alex", 64, 64);
        Files.writeString(skins.resolve("Broken.png"), "not a png");
        // Unix-only bean; counting after the files above are written and closed keeps them out of
        // the comparison.
        UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long openFiles = system.getOpenFileDescriptorCount();
        PlayerInfo[] players = join("Disabled", "Zombie", "Blank", "Broken", "Nobody");
        Thread.sleep(500);
        assertEquals(openFiles, system.getOpenFileDescriptorCount());
        for (PlayerInfo player : players) {
            assertEquals(VANILLA, player.getSkinLocation().toString());
            assertEquals("default", player.getModelName());
        }
    }
}
