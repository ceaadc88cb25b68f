// Stand-in for Minecraft 1.20.1 (net.minecraft): a block.
package net.minecraft.world.level.block;

public class Block {
}
