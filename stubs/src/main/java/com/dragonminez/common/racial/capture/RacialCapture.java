// Stand-in for the host mod: target search and the power/knockdown checks racial captures use.
package com.dragonminez.common.racial.capture;

import com.dragonminez.common.init.entities.MobBattlePowerHelper;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class RacialCapture {
    /** A living target at or below this share of its max health counts as knocked down. */
    public static final float KNOCKDOWN_HEALTH_FRACTION = 0.2f;

    /** The nearest living entity (not the player) within range, or null. */
    public static LivingEntity findTarget(ServerPlayer player, double range) {
        LivingEntity best = null;
        double bestDist = range;
        for (LivingEntity e : player.m_9236_().m_45976_(LivingEntity.class, player.m_20191_().m_82400_(range))) {
            if (e == player || !e.m_6084_()) continue;
            double d = e.m_20270_(player);
            if (d <= bestDist) {
                best = e;
                bestDist = d;
            }
        }
        return best;
    }

    public static boolean isStrongerThan(ServerPlayer player, StatsData data, LivingEntity target) {
        return data.getBattlePowerExact() > powerOf(target);
    }

    public static double powerOf(LivingEntity target) {
        if (target instanceof Player p) {
            StatsData d = StatsProvider.get(StatsCapability.INSTANCE, p).resolve().orElse(null);
            if (d != null) return d.getBattlePowerExact();
        }
        return MobBattlePowerHelper.calculate(target);
    }

    /** Players by their knocked-down status; other living entities by low health. */
    public static boolean forcesKnockdown(Entity entity) {
        if (entity instanceof Player p) {
            StatsData d = StatsProvider.get(StatsCapability.INSTANCE, p).resolve().orElse(null);
            return d != null && d.getStatus().isKnockedDown();
        }
        if (entity instanceof LivingEntity living) {
            return living.m_21223_() <= living.m_21233_() * KNOCKDOWN_HEALTH_FRACTION;
        }
        return false;
    }

    /** Finds a weaker, knocked-down target in range; null when there is none. */
    public static LivingEntity findCapturable(ServerPlayer player, StatsData data, double range) {
        LivingEntity target = findTarget(player, range);
        if (target == null || !isStrongerThan(player, data, target) || !forcesKnockdown(target)) return null;
        return target;
    }

    /** Takes the captured target out: players are killed, other entities removed. */
    public static void consume(LivingEntity target) {
        if (target instanceof Player) target.m_6074_();
        else target.m_146870_();
    }
}
