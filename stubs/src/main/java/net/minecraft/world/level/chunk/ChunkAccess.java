// Stand-in for Minecraft 1.20.1 (net.minecraft): a chunk.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
