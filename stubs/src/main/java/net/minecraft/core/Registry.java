// Stand-in for Minecraft 1.20.1 (net.minecraft): a registry type (only its key is used here).
package net.minecraft.core;

public interface Registry<T> {
}
