// Stand-in for the game client: lists the named players and prints the skin each renders with.
package net.minecraft.client.main;

import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_8685;
import standin.Client;
import standin.FabricLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        FabricLoader.start();
        class_640[] players = new class_640[args.length];
        for (int i = 0; i < args.length; i++) {
            players[i] = new class_640(Client.profile(args[i]), false);
        }
        Client.awaitBackground();
        for (int i = 0; i < args.length; i++) {
            class_8685 skin = players[i].getSkin();
            Client.print(args[i], skin.comp_1626(), skin.comp_1629().model, class_310.method_1551().method_1531());
        }
    }
}
