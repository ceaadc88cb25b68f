// Stand-in for Minecraft 1.20.1 (net.minecraft): world folder resource.
package net.minecraft.world.level.storage;

public class LevelResource {
}
