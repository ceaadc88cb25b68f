/*
 * Checks how StatsData computes training-point (TP) multipliers and grants for newly created
 * players. It also checks that level, remaining points, stat cost and pools hold up at
 * Integer.MAX_VALUE. Players come from MixinTestPlayers, and personal bonuses are set with
 * /arcosian tp commands run through ModHarness. The last test edits the shared server gameplay
 * config and restores the old max stat value in a finally block, so later tests see it unchanged.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static com.valbevo.mixin.MixinTestPlayers.data;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.config.TpSource;
import com.dragonminez.common.stats.StatsData;
import com.valbevo.ModHarness;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StatsMixinsTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    // Job 24: a namekian warrior's TP gain is its alignment multiplier (3.0) plus its personal bonus; a saiyan prince's is its shown total.
    @Test
    void trainingPointsGrowByAlignmentAndPersonalBonus() {
        ServerPlayer player = create("StatsMixNamek", "namekian", "warrior");
        StatsData data = data(player);
        // The 0.5 personal bonus is added to the 3.0 alignment multiplier, so 100 base TP gives
        // 100 × 3.5 = 350. The pool must grow by exactly the returned amount.
        ModHarness.run(player, "/arcosian tp add StatsMixNamek 0.5");
        int before = data.getResources().getTrainingPoints();
        assertEquals(350, data.addTrainingPoints(TpSource.TRAINING, 100));
        assertEquals(before + 350, data.getResources().getTrainingPoints());

        // Two active multipliers: the grant is base × the total the stats screen shows.
        StatsData prince = data(create("StatsMixPrince", "saiyan", "prince"));
        assertEquals(2.75, prince.getTpTotalMultiplier());
        assertEquals(275, prince.addTrainingPoints(TpSource.TRAINING, 100));
    }

    // Job 24: Arcosians get a neutral class and cost multiplier, the fixed 8x racial one and a 2.0 floor; totals cap at 100.
    @Test
    void arcosianMultipliersAndTheCap() {
        ServerPlayer player = create("StatsMixArco", "frostdemon", "emperor");
        StatsData data = data(player);
        assertEquals(1.0, data.getTpClassMultiplier());
        assertEquals(1.0, data.getRaceTpCostMultiplier());
        assertEquals(8.0, data.getTpFrostDemonMultiplier());
        assertEquals(2.0, data.getTpGlobalMultiplier());
        // Setting the bonus to 150 lifts the global multiplier from the 2.0 floor to 152.0. The
        // additive and total multipliers stop at the cap of 100.
        ModHarness.run(player, "/arcosian tp set StatsMixArco 150");
        assertEquals(152.0, data.getTpGlobalMultiplier());
        assertEquals(100.0, data.getTpAdditiveMultiplier());
        assertEquals(100.0, data.getTpTotalMultiplier());
    }

    // Job 24: level, remaining points, purchase cost and pools stay right with totals beyond Integer.MAX_VALUE.
    @Test
    void levelCostAndPoolsDoNotOverflow() {
        GeneralServerConfig.Gameplay gameplay = ConfigManager.getServerConfig().getGameplay();
        int maxStat = gameplay.getMaxStatValue();
        // The ceiling is raised so that stats can reach the int limit at all.
        gameplay.setMaxStatValue(Integer.MAX_VALUE);
        try {
            StatsData data = data(create("StatsMixBig", "saiyan", "warrior"));
            // Before any point is placed, the remaining count equals the raised ceiling.
            assertEquals(Integer.MAX_VALUE, data.getRemainingAssignableStats());
            // With every stat at the int maximum, level must stay Integer.MAX_VALUE and remaining
            // points 0 instead of wrapping negative. Max energy must come back as the float
            // nearest that value.
            data.getStats().setAll(Integer.MAX_VALUE);
            assertEquals(Integer.MAX_VALUE, data.getLevel());
            assertEquals(0, data.getRemainingAssignableStats());
            data.getResources().setCurrentEnergy(data.getMaxEnergy());
            assertEquals((float) Integer.MAX_VALUE, data.getResources().getCurrentEnergy());

            data.getStats().setAll(5);
            data.getStats().setStrength(Integer.MAX_VALUE - 2);
            // The expected cost is the base cost plus half of Integer.MAX_VALUE, rounded up. The
            // pool is set to one and a half times that: enough for one purchase but not two.
            int cost = (int) Math.ceil(gameplay.getBaseStatCost() + Integer.MAX_VALUE * 0.5);
            data.getResources().setTrainingPoints(cost + cost / 2);
            // Two levels above the current strength would cost more than an int holds, so the
            // result is expected to stay at Integer.MAX_VALUE.
            assertEquals(Integer.MAX_VALUE, data.calculateRecursiveCost(2, 0));
            // Asked for 5, buyStat buys only 1. Strength ends at Integer.MAX_VALUE - 1, and cost +
            // cost / 2 - cost leaves cost / 2 in the pool.
            assertEquals(1, data.buyStat("STR", 5));
            assertEquals(Integer.MAX_VALUE - 1, data.getStats().getStrength());
            assertEquals(cost / 2, data.getResources().getTrainingPoints());
        } finally {
            gameplay.setMaxStatValue(maxStat);
        }
    }
}
