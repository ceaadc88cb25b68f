// Stand-in for the host mod: the player and data a racial skill acts for.
package com.dragonminez.common.racial;

import com.dragonminez.common.stats.StatsData;

import net.minecraft.server.level.ServerPlayer;

public record RacialContext(ServerPlayer player, StatsData data) {
}
