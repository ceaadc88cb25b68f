// Stand-in for Minecraft 1.20.1 (net.minecraft): go for the target and hit it when in reach.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private final boolean followWithoutSight;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followWithoutSight) {
        this.mob = mob;
        this.speed = speed;
        this.followWithoutSight = followWithoutSight;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity t = mob.m_5448_();
        // The game ends this goal on creative or spectator players and, without
        // followWithoutSight, when the path is done rather than on lost sight.
        return t != null && t.m_6084_() && (followWithoutSight || mob.m_142582_(t));
    }

    @Override
    public void start() { cooldown = 0; }

    @Override
    public void stop() { mob.m_21573_().m_26573_(); }

    @Override
    public void tick() {
        LivingEntity t = mob.m_5448_();
        if (t == null) return;
        mob.m_21573_().moveTo(t, speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.m_6095_().getWidth() * 2.0F * mob.m_6095_().getWidth() * 2.0F + t.m_6095_().getWidth();
        if (cooldown <= 0 && mob.m_20275_(t.m_20185_(), t.m_20186_(), t.m_20189_()) <= reach) {
            cooldown = 20;
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.m_7327_(t);
        }
    }
}
