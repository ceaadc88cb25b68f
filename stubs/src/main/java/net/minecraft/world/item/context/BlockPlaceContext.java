// Stand-in for Minecraft 1.20.1 (net.minecraft): who places a block where.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final BlockPos pos;

    /**
     * Unlike Minecraft, there is no hand, stack or hit result, just a position.
     */
    public BlockPlaceContext(Level level, Player player, BlockPos pos) {
        this.level = level;
        this.player = player;
        this.pos = pos;
    }

    /** getPlayer */
    public Player m_43723_() { return player; }

    /** getLevel */
    public Level m_43725_() { return level; }

    /** getClickedPos */
    public BlockPos m_8083_() { return pos; }
}
