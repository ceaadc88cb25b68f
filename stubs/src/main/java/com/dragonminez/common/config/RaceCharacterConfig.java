// Stand-in for the host mod: per-race character config (classes, initial stats, form skills and their TP costs).
package com.dragonminez.common.config;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RaceCharacterConfig {
    private String[] classes;
    private int initialStatValue = 5;
    private double tpCostMultiplier = 1.0;
    private final Map<String, Double> classTpMultipliers = new LinkedHashMap<>();
    private final Map<String, Integer[]> formSkillTpCosts = new LinkedHashMap<>();

    public RaceCharacterConfig(String... classes) {
        this.classes = classes;
    }

    public String[] getClasses() { return classes; }
    public int getInitialStatValue() { return initialStatValue; }
    public double getTpCostMultiplier() { return tpCostMultiplier; }

    public double getClassTpMultiplier(String className) {
        return className == null ? 1.0 : classTpMultipliers.getOrDefault(className.toLowerCase(Locale.ROOT), 1.0);
    }

    public void setClassTpMultiplier(String className, double v) {
        classTpMultipliers.put(className.toLowerCase(Locale.ROOT), v);
    }

    public boolean hasFormSkill(String skill) {
        return skill != null && formSkillTpCosts.containsKey(skill.toLowerCase(Locale.ROOT));
    }

    public Integer[] getFormSkillTpCosts(String skill) {
        return skill == null ? null : formSkillTpCosts.get(skill.toLowerCase(Locale.ROOT));
    }

    public void setFormSkillTpCosts(String skill, Integer[] costs) {
        formSkillTpCosts.put(skill.toLowerCase(Locale.ROOT), costs);
    }
}
