// Stand-in for Minecraft 1.20.1 (net.minecraft): a block shape (no geometry here).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
