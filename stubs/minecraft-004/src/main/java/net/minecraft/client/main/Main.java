// Stand-in for the game client: lists the named players and prints the skin each renders with.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import standin.Client;

public class Main {
    public static void main(String[] args) throws Exception {
        PlayerInfo[] players = new PlayerInfo[args.length];
        for (int i = 0; i < args.length; i++) {
            players[i] = new PlayerInfo(Client.profile(args[i]), false);
        }
        Client.awaitBackground();
        for (int i = 0; i < args.length; i++) {
            Client.print(args[i], players[i].getSkinLocation(), players[i].getModelName(), Minecraft.m_91087_().m_91097_());
        }
    }
}
