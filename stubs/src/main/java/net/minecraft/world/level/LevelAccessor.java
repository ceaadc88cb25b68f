// Stand-in for Minecraft 1.20.1 (net.minecraft): a level that blocks can be written to.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    /** setBlock: flags as vanilla (1 neighbours, 2 clients); returns whether the state changed */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** getGameTime */
    long m_46467_();
}
