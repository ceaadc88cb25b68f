// Stand-in for Minecraft 1.20.1 (net.minecraft): biome manager handed to carvers (no biomes here).
package net.minecraft.world.level.biome;

public class BiomeManager {
}
