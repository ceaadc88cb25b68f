/*
 * Keeps the latest race and class counts on the client in two static maps. updateCounts replaces
 * their contents wholesale, and the lookup methods read them. Every method is synchronized on the
 * class, so a lookup never sees a map partway through being rebuilt. Each incoming key is stored
 * under both its normalized form and its lowercased raw form, so a lookup matches either spelling.
 */
package com.valbevo.client;

import com.valbevo.ClassLimitManager;
import com.valbevo.config.ValbeVoConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ClientCountsTracker {
    private static final Map<String, Integer> RACE_COUNTS = new HashMap<>();
    private static final Map<String, Integer> CLASS_COUNTS = new HashMap<>();

    public static synchronized void updateCounts(Map<String, Integer> races, Map<String, Integer> classes) {
        RACE_COUNTS.clear();
        // A null map leaves the counts empty, so every lookup returns 0.
        if (races != null) {
            for (Map.Entry<String, Integer> entry : races.entrySet()) {
                String normalized = ValbeVoConfig.normalizeRace(entry.getKey());
                RACE_COUNTS.put(normalized, entry.getValue());
                // If the lowercased key equals the normalized one, this put overwrites the same
                // entry. If two raw keys normalize alike, whichever is iterated later wins the
                // normalized slot.
                RACE_COUNTS.put(entry.getKey().toLowerCase(java.util.Locale.ROOT), entry.getValue());
            }
        }
        
        CLASS_COUNTS.clear();
        if (classes != null) {
            for (Map.Entry<String, Integer> entry : classes.entrySet()) {
                String normalized = ClassLimitManager.normalizeClassName(entry.getKey());
                CLASS_COUNTS.put(normalized, entry.getValue());
                CLASS_COUNTS.put(entry.getKey().toLowerCase(java.util.Locale.ROOT), entry.getValue());
            }
        }
    }

    public static synchronized int getRaceCount(String race) {
        if (race == null) return 0;
        String normalized = ValbeVoConfig.normalizeRace(race);
        // The normalized key is tried first, then the lowercased raw key, with 0 when neither is
        // present.
        if (RACE_COUNTS.containsKey(normalized)) {
            return RACE_COUNTS.get(normalized);
        }
        return RACE_COUNTS.getOrDefault(race.toLowerCase(java.util.Locale.ROOT), 0);
    }

    public static synchronized int getClassCount(String className) {
        if (className == null) return 0;
        String normalized = ClassLimitManager.normalizeClassName(className);
        // Uses the same two-step fallback as race lookups, with class-name normalization.
        if (CLASS_COUNTS.containsKey(normalized)) {
            return CLASS_COUNTS.get(normalized);
        }
        return CLASS_COUNTS.getOrDefault(className.toLowerCase(java.util.Locale.ROOT), 0);
    }
}
