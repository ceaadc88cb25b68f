/*
 * Replaces how fusion stats are calculated and changes what happens after the Pothala and Metamoru
 * fusions and when a fusion ends. The stat hook adds one "FusionBonus" per stat to the leader from
 * both partners' raw stats. The two fusion hooks run after the original method and reset the
 * fusion timer and the FUSED effect. The end hook clears FusionPenaltyManager entries for both
 * partners, so the once-per-fusion penalty set in FusionStatusHandlerMixin can trigger again in
 * the next fusion.
 */
package com.valbevo.mixin;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.util.FusionLogic;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FusionLogic.class, remap = false)
public abstract class FusionLogicMixin {
    /**
     * Maps a three-letter stat key to the matching raw stat; a null data or stats object and any
     * unknown key all give 0.
     */
    private static int getStat(StatsData data, String stat) {
        if (data == null || data.getStats() == null) return 0;
        return switch(stat) {
            case "STR" -> data.getStats().getStrength();
            case "SKP" -> data.getStats().getStrikePower();
            case "RES" -> data.getStats().getResistance();
            case "VIT" -> data.getStats().getVitality();
            case "PWR" -> data.getStats().getKiPower();
            case "ENE" -> data.getStats().getEnergy();
            default -> 0;
        };
    }

    /**
     * Cancelled at HEAD in every case, so the original calculation never runs, even when the guard
     * fails and no bonus is added; the level, timeLength and customFusionPct arguments are not
     * used.
     */
    @Inject(method = "calculateAndApplyStats", at = @At("HEAD"), cancellable = true, require = 0)
    private static void onCalculateAndApplyStats(StatsData leaderData, StatsData partnerData, String level, int timeLength, int customFusionPct, CallbackInfo ci) {
        if (leaderData != null && leaderData.getBonusStats() != null && partnerData != null) {
            String[] stats = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};
            for (String s : stats) {
                double leaderVal = getStat(leaderData, s);
                double partnerVal = getStat(partnerData, s);
                
                // The target is 100 times the combined stats and the bonus is the target minus the
                // leader's own value, e.g. leader 10 and partner 20 give target 3000 and a bonus
                // of 2990.
                double targetVal = (2.0 * leaderVal + 2.0 * partnerVal) * 50.0;
                double flatBonus = targetVal - leaderVal;
                leaderData.getBonusStats().addBonusSplit(s, "FusionBonus", "+", flatBonus, true);
            }
        }
        ci.cancel();
    }

    /**
     * Runs at TAIL, after the original Pothala logic; each non-null player gets m_21153_ called
     * with its own m_21233_ value.
     */
    @Inject(method = "executePothala", at = @At("TAIL"), require = 0)
    private static void onExecutePothala(net.minecraft.server.level.ServerPlayer leader, net.minecraft.server.level.ServerPlayer partner, StatsData leaderData, StatsData partnerData, CallbackInfo ci) {
        if (leader != null) leader.m_21153_(leader.m_21233_());
        if (partner != null) partner.m_21153_(partner.m_21233_());
        if (leaderData != null && leaderData.getStatus() != null && leaderData.getStatus().isFused()) {
            // 20 ticks per second times 3600 seconds sets the timer to 72000 ticks, and the FUSED
            // effect is given the same duration so it matches the timer.
            int newTimer = 20 * 3600;
            leaderData.getStatus().setFusionTimer(newTimer);
            if (com.dragonminez.common.init.MainEffects.FUSED != null && com.dragonminez.common.init.MainEffects.FUSED.isPresent()) {
                net.minecraft.world.effect.MobEffect fusedEffect = com.dragonminez.common.init.MainEffects.FUSED.get();
                leader.m_7292_(new net.minecraft.world.effect.MobEffectInstance(fusedEffect, newTimer, 0, false, false));
                partner.m_7292_(new net.minecraft.world.effect.MobEffectInstance(fusedEffect, newTimer, 0, false, false));
            }
        }
    }

    @Inject(method = "executeMetamoru", at = @At("TAIL"), require = 0)
    private static void onExecuteMetamoru(net.minecraft.server.level.ServerPlayer leader, net.minecraft.server.level.ServerPlayer partner, StatsData leaderData, StatsData partnerData, CallbackInfoReturnable<Boolean> cir) {
        // Only acts when the original call returned true and the leader is now fused; otherwise
        // nothing changes.
        if (!cir.getReturnValue() || leaderData == null || leaderData.getStatus() == null || !leaderData.getStatus().isFused()) return;
        
        if (leader != null) leader.m_21153_(leader.m_21233_());
        if (partner != null) partner.m_21153_(partner.m_21233_());
        
        int currentTimer = leaderData.getStatus().getFusionTimer();
        int maxTimer = 20 * 1800; // 30 minutes in ticks
        
        // This only shortens the timer: a timer of 72000 is cut to 36000, while 20000 is left as
        // it is and the effect is not reapplied.
        if (currentTimer > maxTimer) {
            leaderData.getStatus().setFusionTimer(maxTimer);
            if (com.dragonminez.common.init.MainEffects.FUSED != null && com.dragonminez.common.init.MainEffects.FUSED.isPresent()) {
                net.minecraft.world.effect.MobEffect fusedEffect = com.dragonminez.common.init.MainEffects.FUSED.get();
                leader.m_7292_(new net.minecraft.world.effect.MobEffectInstance(fusedEffect, maxTimer, 0, false, false));
                partner.m_7292_(new net.minecraft.world.effect.MobEffectInstance(fusedEffect, maxTimer, 0, false, false));
            }
        }
    }

    /**
     * Runs at HEAD, so the partner UUID is read from the status before the original end logic
     * runs; both penalties are cleared whether the fusion ended naturally or not.
     */
    @Inject(method = "endFusion", at = @At("HEAD"))
    private static void onEndFusion(ServerPlayer leaderPlayer, StatsData leaderData, boolean naturalEnd, CallbackInfo ci) {
        if (leaderPlayer != null) {
            com.valbevo.FusionPenaltyManager.clearPenalty(leaderPlayer.m_20148_());
            if (leaderData != null && leaderData.getStatus() != null) {
                UUID partnerUUID = leaderData.getStatus().getFusionPartnerUUID();
                if (partnerUUID != null) {
                    com.valbevo.FusionPenaltyManager.clearPenalty(partnerUUID);
                }
            }
        }
    }
}
