// Stand-in for the host mod: where structures stand in each level; no world generation, so only placed ones are found.
package com.dragonminez.server.world.structure.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class StructureLocator {
    private static final Map<ResourceKey<Level>, Map<ResourceKey<?>, List<BlockPos>>> PLACED = new ConcurrentHashMap<>();

    /** Records a structure standing at pos in the level. */
    public static void placeStructure(ServerLevel level, ResourceKey<?> structure, BlockPos pos) {
        PLACED.computeIfAbsent(level.m_46472_(), k -> new ConcurrentHashMap<>())
                .computeIfAbsent(structure, k -> new ArrayList<>()).add(pos);
    }

    /** The nearest placed structure of that kind to from, or null when the level has none. */
    public static BlockPos locateStructure(ServerLevel level, ResourceKey<?> structure, BlockPos from) {
        Map<ResourceKey<?>, List<BlockPos>> byKey = PLACED.get(level.m_46472_());
        List<BlockPos> list = byKey == null ? null : byKey.get(structure);
        if (list == null) return null;
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;
        for (BlockPos p : list) {
            long dx = p.m_123341_() - from.m_123341_(), dy = p.m_123342_() - from.m_123342_(), dz = p.m_123343_() - from.m_123343_();
            long d = dx * dx + dy * dy + dz * dz;
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }
}
