// Stand-in for Minecraft 1.20.1 (net.minecraft): a level.
package net.minecraft.world.level;

public class Level {
}
