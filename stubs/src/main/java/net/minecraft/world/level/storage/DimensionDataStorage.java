// Stand-in for Minecraft 1.20.1 (net.minecraft): saved data storage.
package net.minecraft.world.level.storage;

public class DimensionDataStorage {
}
