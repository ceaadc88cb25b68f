// Stand-in for Minecraft 1.20.1 (net.minecraft): chunk coordinates.
package net.minecraft.world.level;

public class ChunkPos {
}
