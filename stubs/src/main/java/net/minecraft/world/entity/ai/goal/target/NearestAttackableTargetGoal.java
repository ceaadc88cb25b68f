// Stand-in for Minecraft 1.20.1 (net.minecraft): target the nearest entity of a class that passes a test.
package net.minecraft.world.entity.ai.goal.target;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final int randomInterval;
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        if (mob.m_9236_() == null) return false;
        AttributeInstance fr = mob.m_21051_(Attributes.f_22277_);
        double range = fr == null ? 16.0 : fr.m_22135_();
        targetMob = null;
        double best = range * range;
        // The game searches only 4 blocks up and down, and its targeting test also skips creative
        // players; here the box grows by range on every axis.
        for (T e : mob.m_9236_().m_45976_(targetType, mob.m_20191_().m_82400_(range))) {
            if (e == mob || !e.m_6084_() || e.m_5833_()) continue;
            if (selector != null && !selector.test(e)) continue;
            if (mustSee && !mob.m_142582_(e)) continue;
            double d = mob.m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_());
            if (d <= best) {
                best = d;
                targetMob = e;
            }
        }
        return targetMob != null;
    }
}
