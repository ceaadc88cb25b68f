// Stand-in for the host mod: the host's combat knockback, a push added to the target's motion.
package com.dragonminez.server.events.players.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class KnockbackHelper {
    public static void apply(LivingEntity target, Vec3 direction) {
        target.m_20256_(target.m_20184_().m_82549_(direction));
    }
}
