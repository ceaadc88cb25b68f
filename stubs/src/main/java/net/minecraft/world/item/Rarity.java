// Stand-in for Minecraft 1.20.1 (net.minecraft): item rarity (name colour).
package net.minecraft.world.item;

public enum Rarity {
    EPIC
}
