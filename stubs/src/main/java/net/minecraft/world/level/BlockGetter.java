// Stand-in for Minecraft 1.20.1 (net.minecraft): block reads.
package net.minecraft.world.level;

public interface BlockGetter {
}
