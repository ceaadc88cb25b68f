// Stand-in for Minecraft 1.20.1 (net.minecraft): generation step.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
}
