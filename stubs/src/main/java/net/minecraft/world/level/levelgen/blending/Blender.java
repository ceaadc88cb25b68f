// Stand-in for Minecraft 1.20.1 (net.minecraft): chunk blending handed to generators (no blending here).
package net.minecraft.world.level.levelgen.blending;

public class Blender {
}
