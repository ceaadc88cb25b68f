// Stand-in for Minecraft 1.20.1 (com.mojang.math): rotation axes (no rendering, so a rotation keeps nothing).
package com.mojang.math;

public class Axis {
    /** YP */
    public static final Axis f_252436_ = new Axis();
    /** XP */
    public static final Axis f_252529_ = new Axis();

    /** rotationDegrees */
    public Rotation m_252977_(float degrees) {
        return new Rotation();
    }

    public static class Rotation {
    }
}
