// Stand-in for Minecraft 1.20.1 (net.minecraft): the region handed to generation steps (none run here).
package net.minecraft.server.level;

public class WorldGenRegion {
}
