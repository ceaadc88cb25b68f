// Stand-in for Minecraft 1.20.1 (net.minecraft): vanilla blocks.
package net.minecraft.world.level.block;

public class Blocks {
}
