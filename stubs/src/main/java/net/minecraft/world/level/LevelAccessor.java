// Stand-in for Minecraft 1.20.1 (net.minecraft): a level that blocks can be written to.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
