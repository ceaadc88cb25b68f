// Stand-in for Minecraft 1.20.1 (net.minecraft): a dimension type: the vertical range of its levels.
package net.minecraft.world.level.dimension;

public class DimensionType {
    public final int minY;
    public final int height;

    public DimensionType(int minY, int height) {
        this.minY = minY;
        this.height = height;
    }
}
