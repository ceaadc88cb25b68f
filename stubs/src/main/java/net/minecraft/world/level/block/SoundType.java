// Stand-in for Minecraft 1.20.1 (net.minecraft): the sound set of a block (never played).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56750_ = new SoundType();
    public static final SoundType f_56744_ = new SoundType();
}
