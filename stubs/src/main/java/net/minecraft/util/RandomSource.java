// Stand-in for Minecraft 1.20.1 (net.minecraft): a random source (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    /** create */
    public static RandomSource m_216327_() { return new RandomSource(); }

    /** nextInt(bound) */
    public int m_188503_(int bound) { return nextInt(bound); }
}
