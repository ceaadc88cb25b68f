/*
 * Keeps an in-memory set of player UUIDs marked with a penalty, lost when the game stops; the set
 * is backed by a ConcurrentHashMap so threads can share it without locking, and every method
 * ignores a null UUID.
 */
package com.valbevo;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FusionPenaltyManager {

    private static final Set<UUID> HIGH_FORM_PENALTY_APPLIED = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static void clearPenalty(UUID playerUuid) {
        if (playerUuid != null) {
            HIGH_FORM_PENALTY_APPLIED.remove(playerUuid);
        }
    }

    public static boolean hasPenalty(UUID playerUuid) {
        return playerUuid != null && HIGH_FORM_PENALTY_APPLIED.contains(playerUuid);
    }

    public static void setPenalty(UUID playerUuid) {
        if (playerUuid != null) {
            HIGH_FORM_PENALTY_APPLIED.add(playerUuid);
        }
    }
}
