// Stand-in for Minecraft 1.20.1 (net.minecraft): target whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignoreDamageFrom;
    private LivingEntity handled;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignoreDamageFrom) {
        super(mob, true);
        this.ignoreDamageFrom = ignoreDamageFrom;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // The game compares hurt timestamps, not the attacker, so repeat hits by one attacker
        // re-trigger there.
        if (attacker == null || attacker == handled || !attacker.m_6084_()) return false;
        for (Class<?> c : ignoreDamageFrom) if (c.isInstance(attacker)) return false;
        targetMob = attacker;
        return true;
    }

    @Override
    public void start() {
        handled = targetMob;
        super.start();
    }
}
