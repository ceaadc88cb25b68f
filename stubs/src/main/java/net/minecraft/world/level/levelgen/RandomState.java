// Stand-in for Minecraft 1.20.1 (net.minecraft): random state.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
