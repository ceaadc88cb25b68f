// Stand-in for the host mod: server config sections (growth, gameplay, mutant) with settable values.
package com.dragonminez.common.config;

import java.util.EnumMap;
import java.util.Map;

public class GeneralServerConfig {
    private final DynamicGrowth dynamicGrowth = new DynamicGrowth();
    private final Gameplay gameplay = new Gameplay();
    private final Mutant mutant = new Mutant();

    public DynamicGrowth getDynamicGrowth() { return dynamicGrowth; }
    public Gameplay getGameplay() { return gameplay; }
    public Mutant getMutant() { return mutant; }

    public static class DynamicGrowth {
        private boolean manualTpPurchasesEnabled = true;
        private final Map<TpSource, Double> sourceMultipliers = new EnumMap<>(TpSource.class);

        public boolean isManualTpPurchasesEnabled() { return manualTpPurchasesEnabled; }
        public double getSourceMultiplier(TpSource source) { return sourceMultipliers.getOrDefault(source, 1.0); }
    }

    public static class Gameplay {
        private boolean multiplicationInsteadOfAdditionForMultipliers = false;
        private boolean maxLevelValueInsteadOfStats = false;
        private int maxStatValue = 1000;
        private double tpGlobalMultiplier = 1.0;
        private double frostDemonTpMultiplier = 2.0;
        private int baseStatCost = 10;

        public boolean getMultiplicationInsteadOfAdditionForMultipliers() { return multiplicationInsteadOfAdditionForMultipliers; }
        public boolean isMaxLevelValueInsteadOfStats() { return maxLevelValueInsteadOfStats; }
        public int getMaxStatValue() { return maxStatValue; }
        public void setMaxStatValue(int v) { maxStatValue = v; }
        public double getTpGlobalMultiplier() { return tpGlobalMultiplier; }
        public double getFrostDemonTpMultiplier() { return frostDemonTpMultiplier; }
        public int getBaseStatCost() { return baseStatCost; }
    }

    public static class Mutant {
        private String legendaryGroupName = "legendaryforms";

        public String getLegendaryGroupName() { return legendaryGroupName; }
    }
}
