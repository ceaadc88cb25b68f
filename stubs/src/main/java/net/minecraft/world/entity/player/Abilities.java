// Stand-in for Minecraft 1.20.1 (net.minecraft): a player's abilities (invulnerable, creative build, flying speed).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    /** instabuild (creative) */
    public boolean f_35937_;
    /** setFlyingSpeed */
    public void m_35943_(float speed) { this.flyingSpeed = speed; }
    /** getFlyingSpeed */
    public float m_35942_() { return flyingSpeed; }
    private float flyingSpeed = 0.05F;
}
