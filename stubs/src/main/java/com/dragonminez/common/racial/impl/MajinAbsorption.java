// Stand-in for the host mod: the Majin racial skill, absorbing a weaker downed target.
package com.dragonminez.common.racial.impl;

import com.dragonminez.common.racial.RacialContext;
import com.dragonminez.common.racial.capture.RacialCapture;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class MajinAbsorption {
    public static final double RANGE = 5.0;

    /** Absorbs the target: it is consumed and the racial skill count grows. */
    public boolean onActivate(RacialContext context) {
        StatsData data = context.data();
        LivingEntity target = RacialCapture.findCapturable(context.player(), data, RANGE);
        if (target == null) return false;
        RacialCapture.consume(target);
        data.getResources().setRacialSkillCount(data.getResources().getRacialSkillCount() + 1);
        context.player().m_213846_(Component.m_237113_("Absorbed " + target.m_7755_().getString()));
        return true;
    }
}
