// Stand-in for the host mod: learned skill levels and which skills are switched on.
package com.dragonminez.common.stats.skills;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Skills {
    private final Map<String, Integer> levels = new LinkedHashMap<>();
    private final Set<String> active = new LinkedHashSet<>();

    private static String key(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    public int getSkillLevel(String skill) { return levels.getOrDefault(key(skill), 0); }
    public void setSkillLevel(String skill, int level) { levels.put(key(skill), level); }

    public boolean isSkillActive(String skill) { return active.contains(key(skill)); }
}
