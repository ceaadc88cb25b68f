// Stand-in for the host mod: a training dummy.
package com.dragonminez.common.init.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class ShadowDummyEntity extends PathfinderMob {
    public ShadowDummyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
