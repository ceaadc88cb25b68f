// Stand-in for the host mod: keys of the host's structures.
package com.dragonminez.server.world.structure.helper;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DMZStructures {
    /** The structure registry ("minecraft:worldgen/structure"); structures are keyed only, not built. */
    public static final ResourceKey<Registry<Object>> STRUCTURE_REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/structure"));

    public static final ResourceKey<Object> GOKU_HOUSE = key("goku_house");
    public static final ResourceKey<Object> ROSHI_HOUSE = key("roshi_house");
    public static final ResourceKey<Object> CELL_ARENA = key("cell_arena");
    public static final ResourceKey<Object> GERO_LAB = key("gero_lab");
    public static final ResourceKey<Object> BABIDI = key("babidi");
    public static final ResourceKey<Object> KAMILOOKOUT = key("kamilookout");
    public static final ResourceKey<Object> TIMECHAMBER = key("timechamber");
    public static final ResourceKey<Object> FRIEZA_SHIP = key("frieza_ship");

    private static ResourceKey<Object> key(String name) {
        return ResourceKey.m_135785_(STRUCTURE_REGISTRY, new ResourceLocation("dragonminez", name));
    }
}
