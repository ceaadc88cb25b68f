// Stand-in for the host mod: where structures stand in each level; no world generation places any, so none is found.
package com.dragonminez.server.world.structure.helper;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;

public class StructureLocator {
    /** The nearest structure of that kind to from: null, as no structure stands in a stand-in level. */
    public static BlockPos locateStructure(ServerLevel level, ResourceKey<?> structure, BlockPos from) {
        return null;
    }
}
