// Stand-in for the host mod: base class of the saga mobs, with their battle power.
package com.dragonminez.common.init.entities.sagas;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class DBSagasEntity extends PathfinderMob {
    public DBSagasEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** Max health times attack damage times 10. */
    public double getBattlePower() {
        AttributeInstance attr = m_21051_(Attributes.f_22281_);
        double attack = attr != null ? attr.m_22135_() : 1.0;
        return m_21233_() * attack * 10.0;
    }
}
