// Stand-in for Minecraft 1.20.1 (net.minecraft): block sound type.
package net.minecraft.world.level.block;

public class SoundType {
}
