// Stand-in for Minecraft 1.20.1 (net.minecraft): a goal that picks the mob's target.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        // The game also drops targets out of follow range, on the mob's team, or unseen too long.
        return t != null && t.m_6084_() && (!mustSee || mob.m_142582_(t));
    }

    @Override
    public void start() { mob.m_6710_(targetMob); }

    @Override
    public void stop() {
        mob.m_6710_(null);
        targetMob = null;
    }
}
