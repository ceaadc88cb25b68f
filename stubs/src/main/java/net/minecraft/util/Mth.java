// Stand-in for Minecraft 1.20.1 (net.minecraft): math helpers.
package net.minecraft.util;

public class Mth {
    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
