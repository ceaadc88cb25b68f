// Stand-in for Minecraft 1.20.1 (net.minecraft): a server level.
package net.minecraft.server.level;

public class ServerLevel {
}
