// Stand-in for Minecraft 1.20.1 (net.minecraft): where a click hit a block (nothing reads it here).
package net.minecraft.world.phys;

public class BlockHitResult {
}
