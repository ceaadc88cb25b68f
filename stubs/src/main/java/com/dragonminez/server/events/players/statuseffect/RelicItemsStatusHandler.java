// Stand-in for the host mod: relic items' stat multipliers, kept as "*" bonus splits on all six stats.
package com.dragonminez.server.events.players.statuseffect;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.BonusStats;

public class RelicItemsStatusHandler {
    public static boolean hasStatMultiplier(StatsData data, String name) {
        for (String stat : StatsData.STAT_KEYS) {
            for (BonusStats.StatBonus b : data.getBonusStats().getBonuses(stat)) {
                if (b.name.equalsIgnoreCase(name) && "*".equals(b.operation)) return true;
            }
        }
        return false;
    }

    public static void setStatMultiplier(StatsData data, String name, double multiplier) {
        for (String stat : StatsData.STAT_KEYS) {
            data.getBonusStats().addBonusSplit(stat, name, "*", multiplier, true);
        }
    }
}
