/*
 * Makes absorption capture checks succeed against a MajinChallengeBossEntity that reports it is
 * downed for absorption; for any other target the original checks run.
 */
package com.valbevo.mixin;

import com.valbevo.entity.MajinChallengeBossEntity;
import com.dragonminez.common.racial.capture.RacialCapture;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RacialCapture.class, remap = false)
public abstract class RacialCaptureMixin {

    @Inject(method = "isStrongerThan", at = @At("HEAD"), cancellable = true, require = 0)
    private static void onIsStrongerThan(ServerPlayer player, StatsData data, LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        // A downed boss always counts as weaker than the player, whatever the player's stats.
        if (target instanceof MajinChallengeBossEntity boss && boss.isDownedForAbsorption()) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "forcesKnockdown", at = @At("HEAD"), cancellable = true, require = 0)
    private static void onForcesKnockdown(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // The same downed state also counts as a forced knockdown, so both capture conditions hold
        // together.
        if (entity instanceof MajinChallengeBossEntity boss && boss.isDownedForAbsorption()) {
            cir.setReturnValue(true);
        }
    }
}
