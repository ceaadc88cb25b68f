// Stand-in for Minecraft 1.20.1 (net.minecraft): a player's abilities (creative build, flying speed).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean mayfly;
    /** instabuild (creative) */
    public boolean f_35937_;
    private float flyingSpeed = 0.05F;

    public float getFlyingSpeed() { return flyingSpeed; }

    /** setFlyingSpeed */
    public void m_35943_(float speed) { this.flyingSpeed = speed; }
}
