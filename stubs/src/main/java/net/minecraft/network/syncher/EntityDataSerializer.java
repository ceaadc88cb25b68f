// Stand-in for Minecraft 1.20.1 (net.minecraft): the value type of a synched entity data slot.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
