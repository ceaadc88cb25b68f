// Stand-in for Minecraft 1.20.1 (net.minecraft): a column of block states (nothing reads it here).
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

public class NoiseColumn {
    public NoiseColumn(int minY, BlockState[] column) {
    }
}
