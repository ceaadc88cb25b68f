// Stand-in for Minecraft 1.20.1 (net.minecraft): generation steps.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Carving {
    }
}
