// Stand-in for Minecraft 1.20.1 (net.minecraft): level access.
package net.minecraft.world.level;

public interface LevelAccessor {
}
