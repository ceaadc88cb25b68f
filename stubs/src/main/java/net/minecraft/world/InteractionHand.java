// Stand-in for Minecraft 1.20.1 (net.minecraft): which hand acts.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
