// Stand-in for Minecraft 1.20.1 (net.minecraft): rise when in water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    protected final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; }

    @Override
    public boolean m_8036_() { return mob.m_20069_(); }

    @Override
    public void tick() { mob.m_5997_(0.0, 0.04, 0.0); }
}
