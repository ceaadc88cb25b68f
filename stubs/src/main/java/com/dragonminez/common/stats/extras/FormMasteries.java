// Stand-in for the host mod: mastery value per form group and form.
package com.dragonminez.common.stats.extras;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class FormMasteries {
    private final Map<String, Double> masteries = new LinkedHashMap<>();

    private static String key(String group, String form) {
        return (group + "." + form).toLowerCase(Locale.ROOT);
    }

    public double getMastery(String group, String form) {
        return masteries.getOrDefault(key(group, form), 0.0);
    }

    /** Stores the value clamped to [0, maxMastery]. */
    public void setMastery(String group, String form, double value, double maxMastery) {
        masteries.put(key(group, form), Math.max(0.0, Math.min(value, maxMastery)));
    }
}
