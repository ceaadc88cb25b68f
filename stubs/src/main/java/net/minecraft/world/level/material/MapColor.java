// Stand-in for Minecraft 1.20.1 (net.minecraft): map colour.
package net.minecraft.world.level.material;

public class MapColor {
}
