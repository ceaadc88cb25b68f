// Stand-in for Minecraft 1.20.1 (net.minecraft): the sound events the mod plays (ids are their field names).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11862_ = of("f_11862_");
    public static final SoundEvent f_11863_ = of("f_11863_");
    public static final SoundEvent f_11913_ = of("f_11913_");
    public static final SoundEvent f_12275_ = of("f_12275_");
    public static final SoundEvent f_12318_ = of("f_12318_");
    public static final SoundEvent f_12490_ = of("f_12490_");

    private static SoundEvent of(String name) { return new SoundEvent(new ResourceLocation("minecraft", name)); }
}
