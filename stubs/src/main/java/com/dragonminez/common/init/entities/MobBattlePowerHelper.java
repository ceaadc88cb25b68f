// Stand-in for the host mod: battle power of a non-player entity.
package com.dragonminez.common.init.entities;

import com.dragonminez.common.init.entities.sagas.DBSagasEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobBattlePowerHelper {
    /** Saga mobs report their own power; others max health times attack damage (at least 1) times 5. */
    public static double calculate(LivingEntity entity) {
        if (entity instanceof DBSagasEntity saga) return saga.getBattlePower();
        double attack = 1.0;
        AttributeInstance attr = entity.m_21051_(Attributes.f_22281_);
        if (attr != null) attack = Math.max(1.0, attr.m_22135_());
        return entity.m_21233_() * attack * 5.0;
    }
}
