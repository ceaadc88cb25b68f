// Stand-in for the host mod: which skills a race may learn (form skills by race, general skills for all).
package com.dragonminez.common.config;

import java.util.List;
import java.util.Locale;

public class SkillsConfig {
    private final List<String> generalSkills;

    public SkillsConfig(List<String> generalSkills) {
        this.generalSkills = generalSkills;
    }

    public boolean isSkillAllowedForRace(String skillName, String race) {
        if (skillName == null) return false;
        String skill = skillName.toLowerCase(Locale.ROOT);
        if (generalSkills.contains(skill)) return true;
        RaceCharacterConfig rc = ConfigManager.getRaceCharacter(race);
        return rc != null && rc.hasFormSkill(skill);
    }
}
