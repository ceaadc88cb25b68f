/*
 * Speeds up a player's Majin altar absorptions and Bio-Android slots by raising each record's
 * permaPercent and moving the matching share of its original bonuses from the record's temporary
 * source into permanent stats. accelerate walks both record sets in the overworld's saved data and
 * calls transfer per record. It then calls m_77762_ on each data object it touched and sends a
 * single StatsSyncS2C at the end. status reads the same records to build chat lines with the
 * remaining digestion time. Both return an empty list when the player or overworld is missing.
 */
package com.valbevo.commands;

import com.valbevo.AbsorptionClearHelper;
import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.majin.MajinChallengeManager;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Accelerates all active absorptions (Majin + Bio) for a player by a given %.
 * Also grants the bonus stats immediately for any step covered by the boost.
 */
public class AbsorptionAccelerator {

    // Attribute keys used in BonusStats
    private static final String[] ATTRIBUTES = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    /**
     * Accelerates all active Majin and Bio absorptions by `boostPercent`% for the given player.
     * Returns a list of messages describing what was accelerated (empty = nothing was active).
     */
    public static List<String> accelerate(ServerPlayer player, int boostPercent) {
        List<String> messages = new ArrayList<>();
        if (player == null) return messages;

        var server = player.m_20194_();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return messages;

        // Clamped to 1..100: 250 becomes 100, and 0 or a negative value becomes 1.
        int boost = Math.max(1, Math.min(100, boostPercent));
        // With no stats capability, bonusStats stays null: percentages still advance and are
        // saved, but nothing is transferred, cleared or synced.
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        BonusStats bonusStats = stats != null ? stats.getBonusStats() : null;

        long currentTick = overworld.m_46467_();

        // ======================= MAJIN ========================
        MajinBodySavedData majinData = MajinBodySavedData.get(overworld);
        MajinBodySavedData.MajinAltarData altar = majinData.getAltar(player.m_20148_());
        if (altar != null) {
            for (MajinBodySavedData.AbsorbedEntityRecord rec : altar.absorptions) {
                // Reset the absorption timer
                rec.absorbedGameTime = 0;

                int oldPerma = rec.permaPercent;
                int newPerma = Math.min(100, oldPerma + boost);
                // The step is what is actually added, not the boost. oldPerma 90 with a boost of
                // 25 gives newPerma 100 and step 10, so only 10% of each bonus moves. A record
                // already at 100 gets step 0 and transfers nothing.
                int step = newPerma - oldPerma;

                // Inactive records still receive the new permaPercent below, but their bonuses are
                // not moved.
                if (step > 0 && bonusStats != null && rec.active) {
                    transfer(bonusStats, rec.originalBonuses, rec.currentTempBonuses, rec.name, step);
                }

                rec.permaPercent = newPerma;
                // Snap the perma timer so the next perma tick is fresh
                rec.permaLastStepTick = currentTick;

                // Mark completion once 100% is reached
                if (newPerma >= 100 && !rec.completedNotified) {
                    rec.completedNotified = true;
                }

                // Boss challenge digestion complete — notify MajinChallengeManager
                if (newPerma >= 100 && rec.bossKey != null && !rec.bossKey.isEmpty()) {
                    // Runs whenever a boss record is at 100 after this call, including when it was
                    // already at 100 before.
                    MajinChallengeManager.onBossDigested(player, rec.bossKey);
                }

                messages.add("§d[Majin] §f" + rec.name + ": §e" + oldPerma + "% §f-> §a" + newPerma + "%");
            }
            majinData.m_77762_();
        }

        // ======================= BIO-ANDROID ========================
        BioAbsorptionSavedData bioData = BioAbsorptionSavedData.get(overworld);
        BioAbsorptionSavedData.BioPlayerData bioPlayer = bioData.getPlayerData(player.m_20148_());
        if (bioPlayer != null && !bioPlayer.slots.isEmpty()) {
            for (BioAbsorptionSavedData.BioAbsorbedRecord rec : bioPlayer.slots) {
                rec.absorbedGameTime = 0;

                int oldPerma = rec.permaPercent;
                int newPerma = Math.min(100, oldPerma + boost);
                int step = newPerma - oldPerma;

                if (step > 0 && bonusStats != null && rec.active) {
                    transfer(bonusStats, rec.originalBonuses, rec.currentTempBonuses, rec.name, step);
                }

                rec.permaPercent = newPerma;
                rec.permaLastStepTick = currentTick;

                if (newPerma >= 100 && !rec.completedNotified) {
                    // On first reaching 100, the split for this record's name is cleared under
                    // each of the six ATTRIBUTES keys; the Majin loop above does no such clearing.
                    rec.completedNotified = true;
                    // Clear this source's temp bonuses
                    if (bonusStats != null) {
                        for (String attr : ATTRIBUTES) bonusStats.clearBonusSplit(attr, rec.name);
                    }
                }

                // Update history too
                for (BioAbsorptionSavedData.BioHistoryRecord hr : bioPlayer.history) {
                    // Only the first history entry with a matching name is updated.
                    if (hr.name.equals(rec.name)) {
                        hr.percentageReached = newPerma;
                        break;
                    }
                }

                messages.add("§a[Bio-Android] §f" + rec.name + ": §e" + oldPerma + "% §f-> §a" + newPerma + "%");
            }
            bioData.m_77762_();
        }

        // Sync stats to the client once
        if (bonusStats != null) {
            // One sync covers both loops and is sent only when stats were available.
            NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
        }

        return messages;
    }

    /** Transfer `percent`% of each original bonus from the temp source to PERMA. */
    private static void transfer(BonusStats bonusStats,
                                  Map<String, Double> original,
                                  Map<String, Double> currentTemp,
                                  String sourceName,
                                  int percent) {
        for (var e : original.entrySet()) {
            String statKey = e.getKey();
            double origVal = e.getValue();
            // Example: origVal 40 with percent 10 gives a contribution of 4.0, which is added to
            // perma.
            double contribution = origVal * 0.01 * percent;

            // Grant to PERMA
            AbsorptionClearHelper.addPerma(bonusStats, statKey, contribution);

            // Reduce from current active source
            double curTemp = currentTemp.getOrDefault(statKey, origVal);
            // A stat missing from currentTemp starts from its original value, so 40 - 4 = 36 is
            // stored and written back as the source's split value. The floor keeps it from going
            // below 0 over repeated steps.
            double newTemp = Math.max(0.0, curTemp - contribution);
            currentTemp.put(statKey, newTemp);
            bonusStats.addBonusSplit(statKey, sourceName, "+", newTemp, true);
        }
    }

    // ==================== Status Helper ====================

    /**
     * Returns a status list of all active absorptions for display.
     */
    public static List<String> status(ServerPlayer player) {
        List<String> messages = new ArrayList<>();
        if (player == null) return messages;

        var server = player.m_20194_();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return messages;

        long currentTick = overworld.m_46467_();
        // 1200 ticks per minute: a setting of 10 gives 12000 ticks. Remaining ticks are shown as
        // seconds by dividing by 20. Majin records use this length as is.
        long digestTicks = ValbeVoConfig.getBioAbsorptionDigestMinutes() * 1200L;

        // Majin
        MajinBodySavedData majinData = MajinBodySavedData.get(overworld);
        MajinBodySavedData.MajinAltarData altar = majinData.getAltar(player.m_20148_());
        if (altar != null) {
            for (MajinBodySavedData.AbsorbedEntityRecord rec : altar.absorptions) {
                // Remaining is digestTicks minus the ticks since absorbedGameTime, floored at 0; a
                // result of 0 prints as digested.
                long remaining = Math.max(0, digestTicks - (currentTick - rec.absorbedGameTime));
                String bossInfo = (rec.bossKey != null && !rec.bossKey.isEmpty()) ? " §6[Desafio: " + rec.bossKey + "]" : "";
                String perm = "§7| Perma: §a" + rec.permaPercent + "%";
                String timer = remaining > 0 ? " §7| Digestao: §e" + (remaining / 20) + "s" : " §7| §aDigerido";
                messages.add("§d[Majin] §f" + rec.name + bossInfo + " " + perm + timer);
            }
        }

        // Bio
        BioAbsorptionSavedData bioData = BioAbsorptionSavedData.get(overworld);
        BioAbsorptionSavedData.BioPlayerData bioPlayer = bioData.getPlayerData(player.m_20148_());
        if (bioPlayer != null) {
            for (BioAbsorptionSavedData.BioAbsorbedRecord rec : bioPlayer.slots) {
                // For Bio records, the digestion length is divided by speedMultiplier, floored at
                // 1 so a zero multiplier cannot divide by zero. A multiplier of 2 halves 12000 to
                // 6000 ticks.
                long rem = Math.max(0, (digestTicks / Math.max(1, rec.speedMultiplier)) - (currentTick - rec.absorbedGameTime));
                messages.add("§a[Bio-Android] §f" + rec.name + " §7| Perma: §a" + rec.permaPercent + "%" +
                        (rem > 0 ? " §7| Digestao: §e" + (rem / 20) + "s" : " §7| §aDigerido"));
            }
        }

        return messages;
    }
}
