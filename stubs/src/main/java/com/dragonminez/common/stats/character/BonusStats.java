// Stand-in for the host mod: named bonus splits per stat ("+" flat, "*" multiplier), one split per name.
package com.dragonminez.common.stats.character;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BonusStats {
    private final Map<String, List<StatBonus>> bonuses = new LinkedHashMap<>();

    public static class StatBonus {
        public String name;
        public String operation;
        public double value;
        public StatBonus(String name, String operation, double value) {
            this.name = name;
            this.operation = operation;
            this.value = value;
        }
    }

    /** Adds the split, or replaces the split of the same name on that stat. */
    public void addBonusSplit(String stat, String name, String operation, double value, boolean persistent) {
        List<StatBonus> list = bonuses.computeIfAbsent(stat.toUpperCase(), k -> new ArrayList<>());
        for (StatBonus b : list) {
            if (b.name.equalsIgnoreCase(name)) {
                b.operation = operation;
                b.value = value;
                return;
            }
        }
        list.add(new StatBonus(name, operation, value));
    }

    public void clearBonusSplit(String stat, String name) {
        List<StatBonus> list = bonuses.get(stat.toUpperCase());
        if (list != null) list.removeIf(b -> b.name.equalsIgnoreCase(name));
    }

    public List<StatBonus> getBonuses(String stat) {
        return bonuses.computeIfAbsent(stat.toUpperCase(), k -> new ArrayList<>());
    }

    /** The bonus on top of baseValue: flat splits added, then "*" splits multiplied in (skipped if flatOnly). */
    public double calculateBonus(String stat, double baseValue, boolean flatOnly) {
        double value = baseValue;
        double mult = 1.0;
        for (StatBonus b : getBonuses(stat)) {
            switch (b.operation) {
                case "+": value += b.value; break;
                case "-": value -= b.value; break;
                case "*": mult *= b.value; break;
                default: break;
            }
        }
        return (flatOnly ? value : value * mult) - baseValue;
    }
}
