// Stand-in for Minecraft 1.20.1 (net.minecraft): a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {
    }
}
