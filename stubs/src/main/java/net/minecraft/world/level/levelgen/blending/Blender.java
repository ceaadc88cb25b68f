// Stand-in for Minecraft 1.20.1 (net.minecraft): blender.
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
