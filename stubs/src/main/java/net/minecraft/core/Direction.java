// Stand-in for Minecraft 1.20.1 (net.minecraft): a block direction (none is named here).
package net.minecraft.core;

public enum Direction {
}
