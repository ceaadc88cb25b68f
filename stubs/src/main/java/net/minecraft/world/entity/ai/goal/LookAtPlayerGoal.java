// Stand-in for Minecraft 1.20.1 (net.minecraft): turn the head toward the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float distance;
    private LivingEntity lookAt;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.distance = distance;
    }

    @Override
    public boolean m_8036_() {
        // The game's goal also rolls a 0.02 chance, prefers the mob's current target and stops
        // after a random look time; none of that happens here.
        lookAt = null;
        if (mob.m_9236_() == null) return false;
        double best = distance * distance;
        for (LivingEntity e : mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(distance))) {
            double d = mob.m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            if (e != mob && d <= best) {
                best = d;
                lookAt = e;
            }
        }
        return lookAt != null;
    }

    @Override
    public void tick() {
        if (lookAt == null) return;
        double dx = lookAt.m_20185_() - mob.m_20185_(), dz = lookAt.m_20189_() - mob.m_20189_();
        mob.f_20885_ = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }
}
