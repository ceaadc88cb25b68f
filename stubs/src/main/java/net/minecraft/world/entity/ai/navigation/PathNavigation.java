// Stand-in for Minecraft 1.20.1 (net.minecraft): a mob's navigation; keeps where it was sent, finds no path.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 destination;

    public boolean moveTo(double x, double y, double z, double speed) {
        this.destination = new Vec3(x, y, z);
        return true;
    }

    public boolean moveTo(Entity e, double speed) { return moveTo(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }

    /** stop */
    public void m_26573_() { destination = null; }

    public boolean isDone() { return destination == null; }
}
