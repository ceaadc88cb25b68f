// Stand-in for the host mod: the key of the Sacred Kai level the server creates.
package com.dragonminez.server.world.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class SacredKaiDimension {
    public static final ResourceKey<Level> SACREDKAI_KEY =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez", "sacred_kai"));
}
