// Stand-in for Minecraft 1.20.1 (net.minecraft): structure manager placeholder.
package net.minecraft.world.level;

public class StructureManager {
}
