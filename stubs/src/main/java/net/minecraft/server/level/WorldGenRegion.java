// Stand-in for Minecraft 1.20.1 (net.minecraft): world gen region.
package net.minecraft.server.level;

public class WorldGenRegion {
}
