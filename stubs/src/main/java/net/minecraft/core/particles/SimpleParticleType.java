// Stand-in for Minecraft 1.20.1 (net.minecraft): a particle type without options, known by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;

    public SimpleParticleType(ResourceLocation id) { this.id = id; }

    public String toString() { return "ParticleType[" + id + "]"; }
}
