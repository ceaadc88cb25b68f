// Stand-in for Minecraft 1.20.1 (net.minecraft): the vertical bounds of a level or chunk.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** the number of block layers */
    int getHeight();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight (exclusive) */
    default int m_151558_() { return m_141937_() + getHeight(); }
}
