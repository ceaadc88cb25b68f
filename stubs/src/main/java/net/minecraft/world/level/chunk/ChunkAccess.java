// Stand-in for Minecraft 1.20.1 (net.minecraft): a 16-wide column of block states (palette-indexed, air until set).
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    private final ChunkPos pos;
    private final int minY;
    private final int height;
    private final List<BlockState> palette = new ArrayList<>();
    private final Map<BlockState, Short> paletteIndex = new HashMap<>();
    /**
     * One flat array for the whole column, made on the first non-air write, unlike Minecraft's
     * per-section palettes; this palette never shrinks.
     */
    private short[] states;

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor heights) {
        this.pos = pos;
        this.minY = heights.m_141937_();
        this.height = heights.getHeight();
        index(Blocks.f_50016_.m_49966_());
    }

    /** getPos */
    public ChunkPos m_7697_() { return pos; }

    private short index(BlockState state) {
        Short i = paletteIndex.get(state);
        if (i == null) {
            i = (short) palette.size();
            palette.add(state);
            paletteIndex.put(state, i);
        }
        return i;
    }

    private int slot(BlockPos p) {
        int y = p.m_123342_() - minY;
        if (y < 0 || y >= height) return -1;
        return (y << 8) | ((p.m_123343_() & 15) << 4) | (p.m_123341_() & 15);
    }

    /** getBlockState: air outside the height range or where nothing was set */
    public BlockState m_8055_(BlockPos p) {
        int s = slot(p);
        return s < 0 || states == null ? palette.get(0) : palette.get(states[s]);
    }

    /** setBlockState: returns the previous state, or null when out of range or unchanged */
    public BlockState m_6978_(BlockPos p, BlockState state, boolean isMoving) {
        // isMoving is ignored here; Minecraft's chunk passes it to the block callbacks it runs on
        // a change.
        int s = slot(p);
        if (s < 0) return null;
        if (states == null) {
            if (state.m_60795_()) return null;
            states = new short[height << 8];
        }
        BlockState old = palette.get(states[s]);
        if (old == state) return null;
        states[s] = index(state);
        return old;
    }
}
