// Stand-in for Minecraft 1.20.1 (net.minecraft): reads block states and block entities by position.
package net.minecraft.world.level;

public interface BlockGetter extends LevelHeightAccessor {
}
