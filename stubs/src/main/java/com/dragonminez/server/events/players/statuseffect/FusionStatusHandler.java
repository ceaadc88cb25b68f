// Stand-in for the host mod: per-tick fusion upkeep; the leader's timer runs down and ends the fusion.
package com.dragonminez.server.events.players.statuseffect;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Status;
import com.dragonminez.server.util.FusionLogic;

import net.minecraft.server.level.ServerPlayer;

public class FusionStatusHandler {
    public static void fusionTickHandling(ServerPlayer player, StatsData data) {
        Status status = data.getStatus();
        if (!status.isFused() || !status.isFusionLeader()) return;
        int left = status.getFusionTimer() - 1;
        status.setFusionTimer(Math.max(0, left));
        if (left <= 0) FusionLogic.endFusion(player, data, true);
    }
}
