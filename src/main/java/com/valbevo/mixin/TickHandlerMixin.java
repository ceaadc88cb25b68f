package com.valbevo.mixin;

import com.valbevo.power.PowerUnleashedManager;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.TickHandler;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TickHandler.class, remap = false)
public abstract class TickHandlerMixin {

    /**
     * Skips active form drains in creative or spectator mode and keeps energy and stamina full.
     */
    @Inject(method = "handleActiveFormDrains", at = @At("HEAD"), cancellable = true)
    private static void cancelDrainsInCreative(ServerPlayer player, StatsData data, CallbackInfo ci) {
        // Bars are refilled before cancelling, and the drain is cancelled even when data or
        // resources are null.
        if (player.m_7500_() || player.m_5833_()) {
            if (data != null && data.getResources() != null) {
                data.getResources().setCurrentEnergy(data.getMaxEnergy());
                data.getResources().setCurrentStamina(data.getMaxStamina());
            }
            ci.cancel();
        }
    }

    /**
     * Skips energy regeneration in creative or spectator mode and keeps energy full.
     */
    @Inject(method = "regenerateEnergy", at = @At("HEAD"), cancellable = true)
    private static void bypassEnergyDrainInCreative(ServerPlayer player, StatsData data, boolean allowEnergy, double multiplier, CallbackInfo ci) {
        // Only energy is refilled; stamina is untouched. The flag and multiplier are ignored in
        // this case.
        if (player.m_7500_() || player.m_5833_()) {
            if (data != null && data.getResources() != null) {
                data.getResources().setCurrentEnergy(data.getMaxEnergy());
            }
            ci.cancel();
        }
    }

    /**
     * Runs the Power Unleashed tick at the start of the player tick lambda.
     */
    @Inject(method = "lambda$onPlayerTick$1", at = @At("HEAD"))
    private static void onPlayerTickHead(ServerPlayer serverPlayer, int slot, UUID uuid, StatsData data, CallbackInfo ci) {
        // The parameters must match the target method's signature exactly. Manager exceptions are
        // dropped so the rest of the tick still runs.
        try {
            PowerUnleashedManager.onPlayerTick(serverPlayer, data, slot);
        } catch (Exception ignored) {}
    }
}
