// Stand-in for Minecraft 1.20.1 (net.minecraft): one behaviour of a mob.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() { return m_8036_(); }

    public void start() {}

    public void stop() {}

    public void tick() {}
}
