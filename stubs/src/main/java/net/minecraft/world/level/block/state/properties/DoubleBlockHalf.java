// Stand-in for Minecraft 1.20.1 (net.minecraft): double block half.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
}
