// Stand-in for Minecraft 1.20.1 (net.minecraft): block behaviour.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}
