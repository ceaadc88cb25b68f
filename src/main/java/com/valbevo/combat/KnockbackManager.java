package com.valbevo.combat;

import com.valbevo.entity.MajinChallengeBossEntity;
import com.dragonminez.common.init.entities.sagas.DBSagasEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Manages knockback negation based on power scaling (10x rule).
 * If an attacker's power is 10x weaker than the target, knockback is canceled.
 */
public class KnockbackManager {

    /**
     * Calculates a generic power value for any entity (Player, Saga Mob, Custom Entity).
     */
    public static double getEntityPower(LivingEntity entity) {
        if (entity == null) return 0;

        // A player with no stats, or a battle power of 0 or less, falls through to the
        // health-and-attack fallback below.
        if (entity instanceof Player player) {
            try {
                LazyOptional<StatsData> opt = StatsProvider.get(StatsCapability.INSTANCE, player);
                if (opt.isPresent() && opt.resolve().isPresent()) {
                    double exact = opt.resolve().get().getBattlePowerExact();
                    if (exact > 0) return exact;
                }
            } catch (Exception ignored) {}
        }

        if (entity instanceof DBSagasEntity sagaMob) {
            // Saga mobs never report less than 1.
            return Math.max(1.0, sagaMob.getBattlePower());
        }

        if (entity instanceof MajinChallengeBossEntity majinBoss) {
            // Only this branch can return 0, when m_21233_ is 0. Every other path gives at least 1
            // or a positive stat.
            return majinBoss.m_21233_() * 20.0;
        }

        // Fallback based on max health and attack damage
        double hp = entity.m_21233_();
        double attack = 2.0;
        AttributeInstance attackAttr = entity.m_21051_(Attributes.f_22281_);
        if (attackAttr != null) {
            attack = Math.max(1.0, attackAttr.m_22135_());
        }
        return Math.max(1.0, hp * attack * 5.0);
    }

    /**
     * Determines if the target should negate the knockback from the hitter.
     *
     * @param target The entity being hit (the one receiving knockback)
     * @param hitter The entity hitting (the one dealing damage)
     * @return true if knockback should be canceled (target is 10x stronger)
     */
    public static boolean shouldNegateKnockback(LivingEntity target, LivingEntity hitter) {
        if (target == null || hitter == null) return false;
        // An entity hitting itself never negates its own knockback.
        if (target == hitter) return false;

        double targetPower = getEntityPower(target);
        double hitterPower = getEntityPower(hitter);

        // If hitter has zero or near-zero power, negate whenever the target has more than 1 power
        if (hitterPower <= 0.001) {
            return targetPower > 1.0;
        }

        // A hitter at 50 power is ignored by targets at 500 or more; at exactly 10x, the knockback
        // is negated.
        return targetPower >= hitterPower * 10.0;
    }
}
