// Stand-in for Minecraft 1.20.1 (net.minecraft): the server.
package net.minecraft.server;

public class MinecraftServer {
}
