// Stand-in for Minecraft 1.20.1 (net.minecraft): block entity.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
