// Stand-in for Minecraft 1.20.1 (net.minecraft): block with block entity.
package net.minecraft.world.level.block;

public interface EntityBlock {
}
