/*
 * Stores each player's tier per form in a nested map and saves it as one compound tag per player
 * UUID, with the form ids as int keys. Form ids are lower-cased on every write and lookup, so
 * lookups ignore case. Tiers never go below 1: setTier clamps its input, and getTier returns 1 for
 * a missing player, a missing form or a non-positive value. get always loads or creates the
 * instance from the overworld's data storage, whatever level is passed in.
 */
package com.valbevo.gamestyle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * SavedData que persiste os tiers de forma de cada jogador.
 * Estrutura: Map<UUID, Map<formId, tier>>
 */
public class FormTierSavedData extends SavedData {

    public static final String DATA_NAME = "valbevo_form_tiers";

    // playerUUID -> (formId -> tier)
    private final Map<UUID, Map<String, Integer>> playerFormTiers = new HashMap<>();

    /**
     * Example: setTier(u, "Super", 0) stores "super" -> 1, so getTier(u, "SUPER") returns 1; a
     * null argument or an unknown player also returns 1.
     */
    public int getTier(UUID playerUUID, String formId) {
        if (playerUUID == null || formId == null) return 1;
        Map<String, Integer> playerTiers = playerFormTiers.get(playerUUID);
        if (playerTiers == null) return 1;
        Integer tier = playerTiers.get(formId.toLowerCase(Locale.ROOT));
        return (tier != null && tier > 0) ? tier : 1;
    }

    public void setTier(UUID playerUUID, String formId, int tier) {
        if (playerUUID == null || formId == null) return;
        playerFormTiers
                .computeIfAbsent(playerUUID, k -> new HashMap<>())
                .put(formId.toLowerCase(Locale.ROOT), Math.max(1, tier));
        // Called after each stored change.
        m_77762_();
    }

    /**
     * Returns a copy, so callers cannot change the stored map; an unknown or null player gets an
     * empty immutable map.
     */
    public Map<String, Integer> getAllTiers(UUID playerUUID) {
        if (playerUUID == null) return Map.of();
        Map<String, Integer> tiers = playerFormTiers.get(playerUUID);
        return tiers != null ? new HashMap<>(tiers) : Map.of();
    }

    // ── SavedData I/O ─────────────────────────────────────────────────────────

    public static FormTierSavedData load(CompoundTag tag) {
        FormTierSavedData data = new FormTierSavedData();
        // Each top-level key must parse as a UUID; if parsing or reading throws, the catch drops
        // that player's whole entry and loading goes on with the next key.
        for (String uuidStr : tag.m_128431_()) {
            try {
                UUID uuid = UUID.fromString(uuidStr);
                CompoundTag formTiersTag = tag.m_128469_(uuidStr);
                Map<String, Integer> tiers = new HashMap<>();
                for (String formId : formTiersTag.m_128431_()) {
                    // Keys are lower-cased again on load; two keys that differ only in case
                    // collapse into one, and the later one in iteration order wins.
                    tiers.put(formId.toLowerCase(Locale.ROOT), formTiersTag.m_128451_(formId));
                }
                data.playerFormTiers.put(uuid, tiers);
            } catch (Exception ignored) {}
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        for (Map.Entry<UUID, Map<String, Integer>> entry : playerFormTiers.entrySet()) {
            CompoundTag formTiersTag = new CompoundTag();
            for (Map.Entry<String, Integer> tierEntry : entry.getValue().entrySet()) {
                formTiersTag.m_128405_(tierEntry.getKey(), tierEntry.getValue());
            }
            tag.m_128365_(entry.getKey().toString(), formTiersTag);
        }
        return tag;
    }

    // ── Factory ───────────────────────────────────────────────────────────────

    public static FormTierSavedData get(ServerLevel level) {
        // The overworld is looked up from the server, so every dimension shares the single
        // instance stored under DATA_NAME.
        return level.m_7654_()
                .m_129880_(Level.f_46428_)
                .m_8895_().m_164861_(FormTierSavedData::load, FormTierSavedData::new, DATA_NAME);
    }
}
