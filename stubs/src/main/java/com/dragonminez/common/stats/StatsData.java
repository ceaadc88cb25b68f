// Stand-in for the host mod: everything the host keeps for one entity, plus its stat, form and TP arithmetic.
package com.dragonminez.common.stats;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.config.TpSource;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.character.BonusStats;
import com.dragonminez.common.stats.character.Character;
import com.dragonminez.common.stats.character.Effects;
import com.dragonminez.common.stats.character.Resources;
import com.dragonminez.common.stats.character.Stats;
import com.dragonminez.common.stats.character.Status;
import com.dragonminez.common.stats.skills.Skills;

import net.minecraft.world.entity.player.Player;

public class StatsData {
    public static final String[] STAT_KEYS = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    private Player player;
    private final Character character = new Character();
    private final Stats stats = new Stats();
    private final Status status = new Status();
    private final Resources resources = new Resources();
    private final BonusStats bonusStats = new BonusStats();
    private final Skills skills = new Skills();
    private final Effects effects = new Effects();
    private final PlayerQuestData playerQuestData = new PlayerQuestData();

    public StatsData(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }
    public void setPlayer(Player player) { this.player = player; }
    public Character getCharacter() { return character; }
    public Stats getStats() { return stats; }
    public Status getStatus() { return status; }
    public Resources getResources() { return resources; }
    public BonusStats getBonusStats() { return bonusStats; }
    public Skills getSkills() { return skills; }
    public Effects getEffects() { return effects; }
    public PlayerQuestData getPlayerQuestData() { return playerQuestData; }

    private static GeneralServerConfig.Gameplay gameplay() {
        return ConfigManager.getServerConfig().getGameplay();
    }

    private RaceCharacterConfig raceConfig() {
        return ConfigManager.getRaceCharacter(character.getRaceName());
    }

    // ── stat levels and purchase costs ──

    public int getCurrentStatValue(String statName) { return stats.getStat(statName); }
    public int getConfiguredMaxValue() { return gameplay().getMaxStatValue(); }
    public boolean isMaxLevelValueInsteadOfStats() { return gameplay().isMaxLevelValueInsteadOfStats(); }

    public int getInitialTotalStats() {
        RaceCharacterConfig rc = raceConfig();
        return (rc != null ? rc.getInitialStatValue() : 5) * STAT_KEYS.length;
    }

    private long getConfiguredMaxTotalStatsRaw() {
        return (long) getConfiguredMaxValue() * STAT_KEYS.length;
    }

    /** TP price of the point bought when the six stats add up to currentTotal. */
    public int getSingleStatCost(int currentTotal) {
        double cost = (gameplay().getBaseStatCost() + currentTotal * 0.5) * getRaceTpCostMultiplier();
        return (int) Math.min(Integer.MAX_VALUE, Math.ceil(cost));
    }

    public int getLevel() {
        int level = 1 + Math.max(0, stats.getTotalStats() - getInitialTotalStats()) / STAT_KEYS.length;
        return Math.min(level, getConfiguredMaxValue());
    }

    public int getRemainingAssignableStats() {
        return (int) Math.max(0, getConfiguredMaxTotalStatsRaw() - stats.getTotalStats());
    }

    public int getMaxAllowedIncreaseForStat(String stat, int requestedLevels) {
        int room = getConfiguredMaxValue() - getCurrentStatValue(stat);
        return Math.max(0, Math.min(requestedLevels, Math.min(room, getRemainingAssignableStats())));
    }

    public int calculateRecursiveCost(int desiredStat, int currentTotal) {
        long sum = 0;
        for (int i = 0; i < desiredStat; i++) sum += getSingleStatCost(currentTotal + i);
        return (int) Math.min(Integer.MAX_VALUE, sum);
    }

    public int calculateStatIncrease(int desiredStat, float availableTP, int currentTotal) {
        int count = 0;
        long spent = 0;
        while (count < desiredStat) {
            int cost = getSingleStatCost(currentTotal + count);
            if (spent + cost > availableTP) break;
            spent += cost;
            count++;
        }
        return count;
    }

    /** Buys up to amount points of one stat with training points; returns the points bought. */
    public int buyStat(String stat, int amount) {
        int total = stats.getTotalStats();
        int allowed = getMaxAllowedIncreaseForStat(stat, amount);
        int bought = calculateStatIncrease(allowed, resources.getTrainingPoints(), total);
        if (bought <= 0) return 0;
        resources.removeTrainingPoints(calculateRecursiveCost(bought, total));
        stats.setStat(stat, stats.getStat(stat) + bought);
        return bought;
    }

    // ── form multipliers ──

    private double getBaseFormMultiplier(FormConfig.FormData formData, String stat) {
        return formData == null ? 1.0 : formData.getStatMultiplier(stat);
    }

    /** Adds up to 25% of the form's extra power as its mastery grows. */
    public double getMasteryAdjustedMultiplier(FormConfig.FormData formData, String attr, double accumulatedMultiplier) {
        double max = Math.max(1.0, formData.getMaxMastery());
        double mastery = character.getFormMasteries().getMastery(character.getActiveFormGroup(), formData.getName());
        return accumulatedMultiplier + (accumulatedMultiplier - 1.0) * 0.25 * Math.min(1.0, mastery / max);
    }

    public double getFormMultiplier(String stat) {
        FormConfig.FormData data = character.getActiveFormData();
        if (data == null) return 1.0;
        return getMasteryAdjustedMultiplier(data, stat, getBaseFormMultiplier(data, stat));
    }

    public double getStackFormMultiplier(String stat) {
        FormConfig.FormData data = character.getActiveStackFormData();
        return getBaseFormMultiplier(data, stat);
    }

    public double getTotalMultiplier(String stat) {
        double form = getFormMultiplier(stat);
        double stack = getStackFormMultiplier(stat);
        return gameplay().getMultiplicationInsteadOfAdditionForMultipliers() ? form * stack : form + stack - 1.0;
    }

    /** Effective stat: raw value plus bonus splits, times the total multiplier. */
    public double getEffectiveStat(String stat) {
        int raw = getCurrentStatValue(stat);
        return (raw + bonusStats.calculateBonus(stat, raw, false)) * getTotalMultiplier(stat);
    }

    public double getBattlePowerExact() {
        double sum = 0;
        for (String k : STAT_KEYS) sum += getEffectiveStat(k);
        return sum;
    }

    public int getMaxEnergy() { return (int) (100 + getEffectiveStat("ENE") * 10); }
    public int getMaxStamina() { return (int) (100 + getEffectiveStat("VIT") * 5); }

    // ── training point multipliers ──

    public double getTpClassMultiplier() {
        RaceCharacterConfig rc = raceConfig();
        return rc != null ? rc.getClassTpMultiplier(character.getCharacterClass()) : 1.0;
    }

    public double getTpFrostDemonMultiplier() {
        return "frostdemon".equalsIgnoreCase(character.getRaceName()) ? gameplay().getFrostDemonTpMultiplier() : 1.0;
    }

    public double getTpGlobalMultiplier() { return gameplay().getTpGlobalMultiplier(); }

    public double getRaceTpCostMultiplier() {
        RaceCharacterConfig rc = raceConfig();
        return rc != null ? rc.getTpCostMultiplier() : 1.0;
    }

    /** The three raw multipliers, multiplied under the multiplication setting, else added. */
    private double combinedTpMultiplier(boolean multiply) {
        if (multiply) return getTpClassMultiplier() * getTpFrostDemonMultiplier() * getTpGlobalMultiplier();
        return 1.0 + (getTpClassMultiplier() - 1.0) + (getTpFrostDemonMultiplier() - 1.0) + (getTpGlobalMultiplier() - 1.0);
    }

    public double getTpAdditiveMultiplier() {
        return combinedTpMultiplier(false);
    }

    public double getTpTotalMultiplier() {
        if (gameplay().getMultiplicationInsteadOfAdditionForMultipliers()) return combinedTpMultiplier(true);
        return getTpAdditiveMultiplier();
    }

    /** Combines the raw multipliers itself (not through getTpTotalMultiplier), then applies the source's factor. */
    public double getTpSourceMultiplier(TpSource source) {
        return combinedTpMultiplier(gameplay().getMultiplicationInsteadOfAdditionForMultipliers())
                * ConfigManager.getServerConfig().getDynamicGrowth().getSourceMultiplier(source);
    }

    /** Grants base TP scaled by the source multiplier; returns what was added. */
    public int addTrainingPoints(TpSource source, int base) {
        int amount = (int) Math.round(base * getTpSourceMultiplier(source));
        resources.addTrainingPoints(amount);
        return amount;
    }
}
