/*
 * Checks on each fusion tick whether the fusion leader's transformation multiplier has reached a
 * threshold, and if so halves the remaining fusion time once. FusionPenaltyManager records which
 * players have already been penalised; FusionLogicMixin clears that record when the fusion ends.
 * The leader and, when it can be resolved, the partner get a shorter FUSED effect and a chat
 * message.
 */
package com.valbevo.mixin;

import com.valbevo.FusionPenaltyManager;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Status;
import com.dragonminez.server.events.players.statuseffect.FusionStatusHandler;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FusionStatusHandler.class, remap = false)
public abstract class FusionStatusHandlerMixin {

    @Inject(method = "fusionTickHandling", at = @At("HEAD"))
    private static void onFusionTickCheckFormWeakness(ServerPlayer player, StatsData data, CallbackInfo ci) {
        if (player == null || data == null) return;
        Status status = data.getStatus();
        // Only the leader's tick is checked; the partner is handled from here through the stored
        // partner UUID.
        if (status != null && status.isFused() && status.isFusionLeader()) {
            UUID uuid = player.m_20148_();
            
            // A player already marked is skipped, so the halving happens at most once per fusion.
            if (FusionPenaltyManager.hasPenalty(uuid)) return;
            
            // Pothala fusions trigger at a multiplier of 100; every other fusion type triggers at
            // 200.
            double requiredMultiplier = 200.0;
            if ("POTHALA".equalsIgnoreCase(status.getFusionType())) {
                requiredMultiplier = 100.0;
            }
            
            double strForm = data.getFormMultiplier("STR");
            double strStack = data.getStackFormMultiplier("STR");
            // The larger of the two multipliers is used, but when both are above 1 they are
            // multiplied, e.g. form 20 and stack 10 give 200, enough to trigger a non-Pothala
            // fusion.
            double currentMultiplier = Math.max(strForm, strStack);
            if (strForm > 1.0 && strStack > 1.0) {
                currentMultiplier = strForm * strStack;
            }
            
            if (currentMultiplier >= requiredMultiplier) {
                FusionPenaltyManager.setPenalty(uuid);
                
                int currentTimer = status.getFusionTimer();
                // Integer division rounds down, e.g. 7 ticks become 3.
                int newTimer = currentTimer / 2;
                status.setFusionTimer(newTimer);
                
                if (com.dragonminez.common.init.MainEffects.FUSED != null && com.dragonminez.common.init.MainEffects.FUSED.isPresent()) {
                    net.minecraft.world.effect.MobEffect fusedEffect = com.dragonminez.common.init.MainEffects.FUSED.get();
                    player.m_7292_(new net.minecraft.world.effect.MobEffectInstance(fusedEffect, newTimer, 0, false, false));
                }
                
                net.minecraft.network.chat.MutableComponent msg = net.minecraft.network.chat.Component.m_237115_(
                    "§c[Fusão] O poder excessivo da transformação reduziu o tempo restante da fusão pela metade!"
                );
                player.m_5661_(msg, false);
                
                UUID partnerUUID = status.getFusionPartnerUUID();
                if (partnerUUID != null) {
                    // The partner is marked even if no partner player is found; only the effect
                    // and the message need the resolved partner.
                    FusionPenaltyManager.setPenalty(partnerUUID);
                    if (player.m_20194_() != null) {
                        ServerPlayer partner = player.m_20194_().m_6846_().m_11259_(partnerUUID);
                        if (partner != null) {
                            if (com.dragonminez.common.init.MainEffects.FUSED != null && com.dragonminez.common.init.MainEffects.FUSED.isPresent()) {
                                partner.m_7292_(new net.minecraft.world.effect.MobEffectInstance(com.dragonminez.common.init.MainEffects.FUSED.get(), newTimer, 0, false, false));
                            }
                            partner.m_5661_(msg, false);
                        }
                    }
                }
            }
        }
    }
}
