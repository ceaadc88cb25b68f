package com.valbevo.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listens to Forge's LivingKnockBackEvent and cancels knockback
 * if the hitter is 10x weaker than the target.
 */
public class KnockbackEventListener {

    @SubscribeEvent
    public void onLivingKnockBack(LivingKnockBackEvent event) {
        // Any exception leaves the knockback event untouched.
        try {
            LivingEntity target = event.getEntity();
            if (target == null) return;

            // If m_21188_ gives no entity, knockback is applied as usual.
            LivingEntity hitter = target.m_21188_();
            if (hitter == null) return;

            if (KnockbackManager.shouldNegateKnockback(target, hitter)) {
                event.setCanceled(true);
                event.setStrength(0f);
            }
        } catch (Exception ignored) {}
    }
}
