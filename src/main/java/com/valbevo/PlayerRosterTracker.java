/*
 * Keeps a roster of each recorded player's race and class, saved as pretty-printed JSON in
 * valbevo_roster.json under a path the server gives, and sends per-race and per-class counts to
 * clients. Recording and counting first run loadIfNecessary for the server; each change then
 * rewrites the whole file with save and pushes fresh counts to every listed player with
 * broadcastCounts. The roster map and load flags are static and shared; the methods that touch
 * them are synchronized on the class, and the two senders reach the data through the synchronized
 * count methods.
 */
package com.valbevo;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.SyncPlayerCountsS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public class PlayerRosterTracker {

    public static class RosterRecord {
        public String race;
        public String characterClass;

        /**
         * Normalizes on construction: race is lower-cased and trimmed, class goes through
         * ClassLimitManager.normalizeClassName, and null becomes the empty string, which the count
         * methods skip.
         */
        public RosterRecord(String race, String characterClass) {
            this.race = race != null ? race.toLowerCase(Locale.ROOT).trim() : "";
            this.characterClass = characterClass != null ? ClassLimitManager.normalizeClassName(characterClass) : "";
        }
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<UUID, RosterRecord> ROSTER = new HashMap<>();
    private static boolean loaded = false;
    /** The server the roster was loaded for; another server (another world) loads its own. */
    private static MinecraftServer loadedServer;

    private static File getStorageFile(MinecraftServer server) {
        if (server == null) return null;
        return server.m_129843_(LevelResource.f_78182_).resolve("valbevo_roster.json").toFile();
    }

    /**
     * File entries are read first. Online players missing from the file are then added from live
     * stats, so stored records take precedence. A null server still sets loaded; the roster is
     * read again when another server asks.
     */
    public static synchronized void loadIfNecessary(MinecraftServer server) {
        if (loaded && loadedServer == server) return;
        // Cleared first so records loaded for a previous server never carry over.
        ROSTER.clear();
        File file = getStorageFile(server);
        if (file != null && file.exists()) {
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Type type = new TypeToken<Map<String, RosterRecord>>() {}.getType();
                Map<String, RosterRecord> loadedMap = GSON.fromJson(reader, type);
                if (loadedMap != null) {
                    for (Map.Entry<String, RosterRecord> entry : loadedMap.entrySet()) {
                        ROSTER.put(UUID.fromString(entry.getKey()), entry.getValue());
                    }
                }
            } catch (Exception ignored) {}
        }
        // Runs even when the file was missing or failed to parse, so the roster can be rebuilt
        // from live stats; only players whose status reports a created character are added.
        if (server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (!ROSTER.containsKey(p.m_20148_())) {
                    try {
                        StatsData sd = StatsProvider.get(StatsCapability.INSTANCE, p).resolve().orElse(null);
                        if (sd != null && sd.getStatus() != null && sd.getStatus().isHasCreatedCharacter() && sd.getCharacter() != null) {
                            ROSTER.put(p.m_20148_(), new RosterRecord(sd.getCharacter().getRaceName(), sd.getCharacter().getCharacterClass()));
                        }
                    } catch (Exception ignored) {}
                }
            }
        }
        loaded = true;
        loadedServer = server;
    }

    public static synchronized void save(MinecraftServer server) {
        File file = getStorageFile(server);
        if (file == null) return;
        // Replaces the file with the whole roster keyed by UUID strings; a failed write is
        // swallowed and memory keeps the current roster.
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            Map<String, RosterRecord> toSave = new HashMap<>();
            for (Map.Entry<UUID, RosterRecord> entry : ROSTER.entrySet()) {
                toSave.put(entry.getKey().toString(), entry.getValue());
            }
            GSON.toJson(toSave, writer);
        } catch (Exception ignored) {}
    }

    public static synchronized void recordPlayer(ServerPlayer player, String race, String characterClass) {
        if (player == null) return;
        MinecraftServer server = player.m_20194_();
        loadIfNecessary(server);

        // Returns without recording only when stats exist and report no created character; missing
        // stats, a null status or an exception all fall through and the record is stored.
        try {
            StatsData sd = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
            if (sd != null && sd.getStatus() != null && !sd.getStatus().isHasCreatedCharacter()) {
                return;
            }
        } catch (Exception ignored) {}

        // Replaces any earlier record for this UUID, so a player is counted once.
        ROSTER.put(player.m_20148_(), new RosterRecord(race, characterClass));
        save(server);
        broadcastCounts(server);
    }

    /**
     * Records without the created-character check that recordPlayer makes.
     */
    public static synchronized void recordCreatedPlayer(ServerPlayer player, String race, String characterClass) {
        if (player == null) return;
        MinecraftServer server = player.m_20194_();
        loadIfNecessary(server);
        ROSTER.put(player.m_20148_(), new RosterRecord(race, characterClass));
        save(server);
        broadcastCounts(server);
    }

    public static synchronized void removePlayer(UUID uuid, MinecraftServer server) {
        if (uuid == null) return;
        // Saves and broadcasts only when an entry was actually removed; an unknown UUID changes
        // nothing.
        if (ROSTER.remove(uuid) != null) {
            save(server);
            broadcastCounts(server);
        }
    }

    /**
     * Counts records per race, skipping empty names; records "a", "a", "b" and "" give {a=2, b=1}.
     */
    public static synchronized Map<String, Integer> getRaceCounts(MinecraftServer server) {
        loadIfNecessary(server);
        Map<String, Integer> counts = new HashMap<>();
        for (RosterRecord record : ROSTER.values()) {
            if (!record.race.isEmpty()) {
                counts.put(record.race, counts.getOrDefault(record.race, 0) + 1);
            }
        }
        return counts;
    }

    /**
     * Same count keyed by class name.
     */
    public static synchronized Map<String, Integer> getClassCounts(MinecraftServer server) {
        loadIfNecessary(server);
        Map<String, Integer> counts = new HashMap<>();
        for (RosterRecord record : ROSTER.values()) {
            if (!record.characterClass.isEmpty()) {
                counts.put(record.characterClass, counts.getOrDefault(record.characterClass, 0) + 1);
            }
        }
        return counts;
    }

    public static void sendCountsTo(ServerPlayer player) {
        if (player == null) return;
        MinecraftServer server = player.m_20194_();
        Map<String, Integer> races = getRaceCounts(server);
        // The second count method finds the roster already loaded for this server, so its load
        // call returns at once.
        Map<String, Integer> classes = getClassCounts(server);
        SyncPlayerCountsS2C packet = new SyncPlayerCountsS2C(races, classes);
        ArcosianNetwork.sendToPlayer(player, packet);
    }

    public static void broadcastCounts(MinecraftServer server) {
        if (server == null) return;
        Map<String, Integer> races = getRaceCounts(server);
        Map<String, Integer> classes = getClassCounts(server);
        SyncPlayerCountsS2C packet = new SyncPlayerCountsS2C(races, classes);
        // The same packet object is sent to each listed player.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            ArcosianNetwork.sendToPlayer(p, packet);
        }
    }
}
