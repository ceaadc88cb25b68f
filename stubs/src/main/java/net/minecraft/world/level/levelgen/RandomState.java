// Stand-in for Minecraft 1.20.1 (net.minecraft): noise state handed to generators (no noise here).
package net.minecraft.world.level.levelgen;

public class RandomState {
}
