// Stand-in for Minecraft 1.20.1 (net.minecraft): now and then turn the head to a random side.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    protected final Mob mob;

    public RandomLookAroundGoal(Mob mob) { this.mob = mob; }

    @Override
    public boolean m_8036_() { return mob.m_217043_().m_188503_(50) == 0; }

    @Override
    public boolean m_8045_() { return false; }

    @Override
    public void start() { mob.f_20885_ = mob.m_217043_().m_188503_(360) - 180.0F; }
}
