// Stand-in for Minecraft 1.20.1 (net.minecraft): whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    NEUTRAL
}
