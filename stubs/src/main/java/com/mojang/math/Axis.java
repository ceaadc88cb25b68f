// Stand-in for Minecraft 1.20.1 (com.mojang.math): rotation axes.
package com.mojang.math;

public class Axis {
    /** YP */
    public static final Axis f_252436_ = new Axis("y");
    /** XP */
    public static final Axis f_252529_ = new Axis("x");

    private final String name;

    private Axis(String name) {
        this.name = name;
    }

    /** rotationDegrees */
    public Rotation m_252977_(float degrees) {
        return new Rotation(name, degrees);
    }

    public record Rotation(String axis, float degrees) {
    }
}
