/*
 * Lets KnockbackManager cancel knockback before it is applied, based on the target and the entity
 * returned by m_21188_.
 */
package com.valbevo.mixin;

import com.valbevo.combat.KnockbackManager;
import com.dragonminez.server.events.players.combat.KnockbackHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = KnockbackHelper.class, remap = false)
public abstract class KnockbackHelperMixin {

    @Inject(method = "apply", at = @At("HEAD"), cancellable = true)
    private static void onApplyKnockback(LivingEntity target, Vec3 direction, CallbackInfo ci) {
        // Any exception is swallowed, so a failing check leaves the knockback in place.
        try {
            if (target != null) {
                LivingEntity attacker = target.m_21188_();
                // With no such entity the knockback is never cancelled.
                if (attacker != null && KnockbackManager.shouldNegateKnockback(target, attacker)) {
                    ci.cancel();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
