// Stand-in for the host mod: starting and ending fusions (Metamoru dance, Pothala earrings) and the fused stats.
package com.dragonminez.server.util;

import com.dragonminez.common.init.MainEffects;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Status;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

public class FusionLogic {
    public static final String BONUS_NAME = "FusionBonus";
    public static final int METAMORU_TICKS = 20 * 600;
    public static final int POTHALA_TICKS = 20 * 1800;

    /** Both must exist, be different players and not already fused. */
    public static boolean canFuse(ServerPlayer leader, ServerPlayer partner, StatsData leaderData, StatsData partnerData) {
        return leader != null && partner != null && leader != partner && leaderData != null && partnerData != null
                && !leaderData.getStatus().isFused() && !partnerData.getStatus().isFused();
    }

    /** Metamoru dance fusion; returns whether the fusion took hold. */
    public static boolean executeMetamoru(ServerPlayer leader, ServerPlayer partner, StatsData leaderData, StatsData partnerData) {
        if (!canFuse(leader, partner, leaderData, partnerData)) return false;
        startFusion(leader, partner, leaderData, partnerData, "METAMORU", METAMORU_TICKS);
        return true;
    }

    /** Pothala earrings fusion. */
    public static void executePothala(ServerPlayer leader, ServerPlayer partner, StatsData leaderData, StatsData partnerData) {
        if (!canFuse(leader, partner, leaderData, partnerData)) return;
        startFusion(leader, partner, leaderData, partnerData, "POTHALA", POTHALA_TICKS);
    }

    private static void startFusion(ServerPlayer leader, ServerPlayer partner, StatsData leaderData, StatsData partnerData, String type, int ticks) {
        Status ls = leaderData.getStatus();
        ls.setFused(true);
        ls.setFusionLeader(true);
        ls.setFusionType(type);
        ls.setFusionTimer(ticks);
        ls.setFusionPartnerUUID(partner.m_20148_());
        Status ps = partnerData.getStatus();
        ps.setFused(true);
        ps.setFusionLeader(false);
        ps.setFusionType(type);
        ps.setFusionTimer(ticks);
        ps.setFusionPartnerUUID(leader.m_20148_());
        calculateAndApplyStats(leaderData, partnerData, type, ticks, 100);
        if (MainEffects.FUSED.isPresent()) {
            leader.m_7292_(new MobEffectInstance(MainEffects.FUSED.get(), ticks, 0, false, false));
            partner.m_7292_(new MobEffectInstance(MainEffects.FUSED.get(), ticks, 0, false, false));
        }
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(leader), leader);
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(partner), partner);
    }

    /**
     * Gives the leader customFusionPct percent of each partner stat as a flat FusionBonus split.
     * level is the fusion type and timeLength its duration in ticks; neither changes the bonus here.
     */
    public static void calculateAndApplyStats(StatsData leaderData, StatsData partnerData, String level, int timeLength, int customFusionPct) {
        for (String stat : StatsData.STAT_KEYS) {
            double bonus = partnerData.getStats().getStat(stat) * customFusionPct / 100.0;
            leaderData.getBonusStats().addBonusSplit(stat, BONUS_NAME, "+", bonus, false);
        }
    }

    /** Clears the fusion from the leader and, when online, the partner. */
    public static void endFusion(ServerPlayer leaderPlayer, StatsData leaderData, boolean naturalEnd) {
        UUID partnerId = leaderData.getStatus().getFusionPartnerUUID();
        for (String stat : StatsData.STAT_KEYS) leaderData.getBonusStats().clearBonusSplit(stat, BONUS_NAME);
        clearStatus(leaderData.getStatus());
        if (leaderPlayer == null) return;
        leaderPlayer.m_213846_(Component.m_237113_(naturalEnd ? "The fusion wore off." : "The fusion was broken."));
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(leaderPlayer), leaderPlayer);
        if (partnerId == null || leaderPlayer.m_20194_() == null) return;
        ServerPlayer partner = leaderPlayer.m_20194_().m_6846_().m_11259_(partnerId);
        if (partner == null) return;
        StatsProvider.get(StatsCapability.INSTANCE, partner).ifPresent(pd -> clearStatus(pd.getStatus()));
        NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(partner), partner);
    }

    private static void clearStatus(Status status) {
        status.setFused(false);
        status.setFusionLeader(false);
        status.setFusionType("");
        status.setFusionTimer(0);
        status.setFusionPartnerUUID(null);
    }
}
