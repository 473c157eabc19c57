/*
 * Checks skin fetching through class_640 entries: serve writes a player's reply and PNG into the
 * shared temporary folder, join builds the entries, waits for the background pool and returns each
 * entry's class_8685 record, and the tests compare that record's texture, model and canvas pixels.
 * startBackend points sskins.backend at the local server before any entry exists, since
 * DimensionUtils reads it only once, when it initializes.
 */
package net.mivono.sskins;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Client;
import standin.SkinsBackend;

class HDSkinsTest {
    static final int COLOR = 0xff3366cc;
    static final String VANILLA = "minecraft:textures/entity/steve.png";

    @TempDir
    static Path skins;

    @BeforeAll
    static void startBackend() throws IOException {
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

    /** Lists the players as the server does, waits for their fetches and gives their skin textures. */
    static class_8685[] join(String... names) {
        class_640[] players = Arrays.stream(names).map(name -> new class_640(Client.profile(name), false))
                .toArray(class_640[]::new);
        Client.awaitBackground();
        return Arrays.stream(players).map(class_640::getSkin).toArray(class_8685[]::new);
    }

    static class_1011 canvas(class_8685 textures) {
        // The cast holds only if the registered texture's pixels are a class_1011, because
        // getPixels is typed NativeImage.
        return (class_1011) class_310.method_1551().method_1531().get(textures.comp_1626()).getPixels();
    }

    @Test
    void alexPlayerGetsHdTextureAndSlimModelKeepingTheRest() throws IOException {
        serve("Alice", true, "alex", 64, 32);
        // Nobody has no files, so its record is the vanilla baseline for the equality below.
        class_8685[] textures = join("Alice", "Nobody");
        class_8685 alice = textures[0];
        class_8685 vanilla = textures[1];
        assertEquals("minecraft:dynamic/dimension-hdskins-alice_1", alice.comp_1626().toString());
        // Only texture and model may differ from Nobody's record; alice.comp_1626() is reused
        // because class_2960 has no value equality, so a new one with the same text would not
        // match.
        assertEquals(new class_8685(alice.comp_1626(), vanilla.comp_1911(), vanilla.comp_1627(), vanilla.comp_1628(),
                class_8685.class_7920.field_41122, vanilla.comp_1630()), alice);
        class_1011 canvas = canvas(alice);
        // method_4323 is the height: the 32-row source sits on a 64-high canvas.
        assertEquals(64, canvas.method_4323());
        // (63,31) is the source's last pixel and (0,32) the first row past it, which stays 0.
        assertEquals(COLOR, canvas.method_4315(63, 31));
        assertEquals(0, canvas.method_4315(0, 32));
    }

    @Test
    void canvasIsTheSmallestFittingSquare() throws IOException {
        serve("Tall", true, "steve", 128, 256);
        serve("Odd", true, "steve", 300, 300);
        class_8685[] textures = join("Tall", "Odd");
        // field_41123 is the default model, given for type steve.
        assertEquals(class_8685.class_7920.field_41123, textures[0].comp_1629());
        // method_4307 is the width: 128x256 goes on a 256 square and 300x300 on 512, powers of two
        // in both cases.
        assertEquals(256, canvas(textures[0]).method_4307());
        assertEquals(512, canvas(textures[1]).method_4323());
    }

    @Test
    void playersWithoutAUsableSkinKeepTheVanillaOneAndLeaveNoConnectionOpen() throws Exception {
        serve("Disabled", false, "alex", 64, 64);
        serve("Zombie", true, "zombie", 64, 64);
        serve("Blank", true, "alex", 64, 64);
        // The whitespace reply replaces Blank's valid one, and text replaces Broken's PNG, after
        // serve wrote both.
        Files.writeString(skins.resolve("Blank.json"), " \n");
        serve("Broken", true, "alex", 64, 64);
        Files.writeString(skins.resolve("Broken.png"), "not a png");
        UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // Counted after every file is written, so the later comparison covers only the time of the
        // fetches.
        long openFiles = system.getOpenFileDescriptorCount();
        class_8685[] results = join("Disabled", "Zombie", "Blank", "Broken", "Nobody");
        // Leaves time for the connections' descriptors to be released before the recount.
        Thread.sleep(500);
        assertEquals(openFiles, system.getOpenFileDescriptorCount());
        for (class_8685 textures : results) {
            assertEquals(VANILLA, textures.comp_1626().toString());
            assertEquals(class_8685.class_7920.field_41123, textures.comp_1629());
        }
    }
}
