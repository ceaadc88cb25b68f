package com.valbevo;

import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.majin.IMajinCharacter;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Helper utility that clears ALL absorption data for a player across the
 * absorption stores:
 *
 * 1. ValbeVo's own BioAbsorptionSavedData
 * 2. ValbeVo's own MajinBodySavedData (altar absorptions)
 * 3. DMZ's BonusStats split entries ("Perma abs" and the prefixed absorb keys
 *    such as "bio_absorb_<Attr>")
 *
 * It also removes the absorption flags from the player's persistent data.
 */
public class AbsorptionClearHelper {

    // Stat attributes whose absorb bonuses are cleared
    private static final String[] ATTRIBUTES = {"STR", "SKP", "RES", "VIT", "PWR", "ENE", "DEF"};

    /**
     * Moves a step into the "Perma abs" split. The split is written whole, so the step goes on top
     * of the perma already held.
     */
    public static void addPerma(BonusStats bonusStats, String stat, double step) {
        double perma = step;
        for (BonusStats.StatBonus b : bonusStats.getBonuses(stat)) if ("Perma abs".equals(b.name)) perma += b.value;
        bonusStats.addBonusSplit(stat, "Perma abs", "+", perma, true);
    }

    /**
     * Clear every absorption the player has from all sources.
     * Safe to call even if the player has nothing absorbed.
     * Must be called server-side.
     */
    public static void clearAllAbsorptions(ServerPlayer player) {
        // A null player or a missing overworld ends the call with nothing cleared, including the
        // persistent-data flags in step 4.
        if (player == null) return;
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        // ── 1. Our own Bio absorption SavedData ──────────────────────────────
        try {
            // Each store has its own try, so a failure in one still lets the later steps run.
            // Exceptions are dropped without any report.
            BioAbsorptionSavedData bioData = BioAbsorptionSavedData.get(overworld);
            bioData.clearPlayer(player.m_20148_());
        } catch (Exception ignored) {}

        // ── 2. Our own Majin absorption SavedData ────────────────────────────
        try {
            MajinBodySavedData majinData = MajinBodySavedData.get(overworld);
            MajinBodySavedData.MajinAltarData altar = majinData.getAltar(player.m_20148_());
            // No altar means there is no Majin data to clear. The absorptions list is emptied
            // before the altar entry itself is removed.
            if (altar != null) {
                // Clear absorbed stats
                altar.absorptions.clear();
                // Also remove altar data
                majinData.removeAltar(player.m_20148_());
            }
        } catch (Exception ignored) {}

        // ── 3. DMZ BonusStats ("Perma abs" + prefixed absorb types) ──────────
        try {
            LazyOptional<StatsData> lazy = StatsProvider.get(StatsCapability.INSTANCE, player);
            // Without the stats capability, BonusStats and the Majin form flags stay as they are,
            // but the flags in step 4 are still removed.
            if (lazy.isPresent() && lazy.resolve().isPresent()) {
                StatsData sd = lazy.resolve().get();
                BonusStats bs = sd.getBonusStats();
                if (bs != null) {
                    // Prefixed keys are combined with the attribute name, e.g. "bio_absorb_STR".
                    String[] keys = {"bio_absorb_", "majin_absorb_", "absorb_"};
                    // 7 attributes times 3 prefixes gives 21 split clears, plus 7 "Perma abs"
                    // clears, so 28 calls in all. Each call has its own try, so one failure skips
                    // only that key.
                    for (String attr : ATTRIBUTES) {
                        for (String key : keys) {
                            try {
                                bs.clearBonusSplit(attr, key + attr);
                            } catch (Exception ignored2) {}
                        }
                        // Also clear the "Perma abs" entry
                        try {
                            bs.clearBonusSplit(attr, "Perma abs");
                        } catch (Exception ignored2) {}
                    }
                }
                // Reset the Majin form-unlock flags
                if (sd.getCharacter() instanceof IMajinCharacter majinChar) {
                    // Only characters implementing IMajinCharacter have their form flags reset;
                    // any other character is left untouched.
                    majinChar.setEvilFormUnlocked(false);
                    majinChar.setFatFormUnlocked(false);
                    majinChar.setSuperFormUnlocked(false);
                }
            }
        } catch (Exception ignored) {}

        // ── 4. Persistent NBT flags ──────────────────────────────────────────
        player.getPersistentData().m_128473_("absorbed_by_bio");
        // These keys are removed whether or not any store above held data.
        player.getPersistentData().m_128473_("absorbed_bio_uuid");
        player.getPersistentData().m_128473_("absorbed_death_tick");
        player.getPersistentData().m_128473_("absorbed_by_majin");
        player.getPersistentData().m_128473_("absorbed_majin_uuid");
        // Clear any pending challenge flag
        player.getPersistentData().m_128473_("arcosian_pending_majin_challenge");
    }
}
