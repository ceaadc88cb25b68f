// Stand-in for Minecraft 1.20.1 (net.minecraft): structure manager handed to generators (no structures here).
package net.minecraft.world.level;

public class StructureManager {
}
