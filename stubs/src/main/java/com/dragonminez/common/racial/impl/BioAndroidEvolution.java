// Stand-in for the host mod: the Bio-Android racial skill, draining a weaker downed target to evolve.
package com.dragonminez.common.racial.impl;

import com.dragonminez.common.racial.RacialContext;
import com.dragonminez.common.racial.capture.RacialCapture;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class BioAndroidEvolution {
    public static final double RANGE = 5.0;

    /** Drains the target; its power fills the player's energy and the racial skill count grows. */
    public boolean onActivate(RacialContext ctx) {
        StatsData data = ctx.data();
        LivingEntity target = RacialCapture.findCapturable(ctx.player(), data, RANGE);
        if (target == null) return false;
        double gained = RacialCapture.powerOf(target);
        RacialCapture.consume(target);
        data.getResources().setCurrentEnergy((float) Math.min(data.getMaxEnergy(), data.getResources().getCurrentEnergy() + gained));
        data.getResources().setRacialSkillCount(data.getResources().getRacialSkillCount() + 1);
        ctx.player().m_213846_(Component.m_237113_("Drained " + target.m_7755_().getString()));
        return true;
    }
}
