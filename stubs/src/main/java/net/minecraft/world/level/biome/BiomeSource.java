// Stand-in for Minecraft 1.20.1 (net.minecraft): biome source.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
