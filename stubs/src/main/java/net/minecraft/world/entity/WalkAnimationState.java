// Stand-in for Minecraft 1.20.1 (net.minecraft): limb-swing speed of a living entity.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;

    /** setSpeed */
    public void m_267771_(float speed) { this.speed = speed; }

    /** speed */
    public float m_267731_() { return speed; }
}
