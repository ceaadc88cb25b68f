// Stand-in for Minecraft 1.20.1 (net.minecraft): the six block directions.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
