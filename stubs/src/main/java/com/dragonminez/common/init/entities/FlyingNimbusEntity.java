// Stand-in for the host mod: the Flying Nimbus mount.
package com.dragonminez.common.init.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class FlyingNimbusEntity extends PathfinderMob {
    public FlyingNimbusEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
