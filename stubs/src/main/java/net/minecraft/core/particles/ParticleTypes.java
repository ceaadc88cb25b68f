// Stand-in for Minecraft 1.20.1 (net.minecraft): the particle types the mod spawns (ids are their field names).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123749_ = of("f_123749_");
    public static final SimpleParticleType f_123762_ = of("f_123762_");
    public static final SimpleParticleType f_123769_ = of("f_123769_");
    public static final SimpleParticleType f_123796_ = of("f_123796_");
    public static final SimpleParticleType f_123813_ = of("f_123813_");
    public static final SimpleParticleType f_123815_ = of("f_123815_");

    private static SimpleParticleType of(String name) { return new SimpleParticleType(new ResourceLocation("minecraft", name)); }
}
