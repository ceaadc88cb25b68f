/*
 * Lets characters of the majin race, ignoring case, always charge in racial mode.
 */
package com.valbevo.mixin;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.actionmode.RacialModeHandler;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Priority 900 is below the Mixin default of 1000.
 */
@Mixin(value = RacialModeHandler.class, remap = false, priority = 900)
public abstract class RacialModeHandlerMixin {

    @Inject(method = "canCharge", at = @At("HEAD"), cancellable = true, require = 0)
    private void allowMajinCharging(ServerPlayer player, StatsData data, CallbackInfoReturnable<Boolean> cir) {
        // With no data or character, or with another race, the original canCharge decides.
        if (data == null || data.getCharacter() == null) return;
        if ("majin".equalsIgnoreCase(data.getCharacter().getRaceName())) {
            cir.setReturnValue(true);
        }
    }
}
