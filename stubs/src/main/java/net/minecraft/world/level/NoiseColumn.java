// Stand-in for Minecraft 1.20.1 (net.minecraft): a column of states.
package net.minecraft.world.level;

public class NoiseColumn {
}
