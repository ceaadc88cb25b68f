// Stand-in for Minecraft 1.20.1 (net.minecraft): a block shape (only whether it is empty).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;

    public VoxelShape(boolean empty) { this.empty = empty; }

    public boolean isEmpty() { return empty; }
}
