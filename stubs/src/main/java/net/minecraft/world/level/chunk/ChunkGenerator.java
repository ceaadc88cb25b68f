// Stand-in for Minecraft 1.20.1 (net.minecraft): chunk generator.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
