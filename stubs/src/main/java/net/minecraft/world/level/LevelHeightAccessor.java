// Stand-in for Minecraft 1.20.1 (net.minecraft): height bounds.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
