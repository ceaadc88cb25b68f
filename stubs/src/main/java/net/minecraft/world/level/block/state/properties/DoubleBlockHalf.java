// Stand-in for Minecraft 1.20.1 (net.minecraft): upper or lower half of a two-block-tall block.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
    UPPER,
    LOWER;

    @Override
    public String toString() { return this == UPPER ? "upper" : "lower"; }
}
