// Stand-in for Minecraft 1.20.1 (net.minecraft): player list.
package net.minecraft.server.players;

public class PlayerList {
}
