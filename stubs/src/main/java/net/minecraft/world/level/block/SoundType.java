// Stand-in for Minecraft 1.20.1 (net.minecraft): the sound set of a block (kept, never played).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56750_ = new SoundType(1.0F, 1.0F);
    public static final SoundType f_56744_ = new SoundType(1.0F, 1.0F);

    public final float volume;
    public final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
