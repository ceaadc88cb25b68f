/*
 * Keeps a UUID-to-class map of players holding exclusive classes, saved as pretty-printed JSON in
 * valbevo_classes.json under a path the server gives, and decides whether a player may take a
 * class. Names are always compared in their normalized form. recordPlayerClass and
 * canPlayerTakeClass load the map for the player's server before using it, and every record
 * rewrites the whole file. The map and load flags are static and shared; the methods that touch
 * them are synchronized on the class.
 */
package com.valbevo;

import com.valbevo.config.ValbeVoConfig;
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

public class ClassLimitManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Held in memory between calls; it is only cleared and refilled when loadIfNecessary sees a
     * server other than the one it last loaded for.
     */
    private static final Map<UUID, String> ASSIGNED_CLASSES = new HashMap<>();
    private static boolean loaded = false;
    /** The server the assignments were loaded for; another server (another world) loads its own. */
    private static MinecraftServer loadedServer;

    /**
     * Lower-cases and removes every underscore and hyphen, so "Dark_Knight" and "dark-knight" both
     * become "darkknight"; trim only strips outer whitespace, and null gives the empty string.
     */
    public static String normalizeClassName(String className) {
        if (className == null) return "";
        return className.toLowerCase(Locale.ROOT).replace("_", "").replace("-", "").trim();
    }

    public static boolean isExclusiveClass(String className) {
        // No hay clases exclusivas.
        return false;
    }

    /**
     * A null server gives a null file, which makes loading skip the disk and saving return at
     * once.
     */
    private static File getStorageFile(MinecraftServer server) {
        if (server == null) return null;
        return server.m_129843_(LevelResource.f_78182_).resolve("valbevo_classes.json").toFile();
    }

    /**
     * loaded is set even when the file is missing or fails to parse, and it is not retried until
     * another server asks. A bad UUID key stops the read, and entries read before it are kept.
     */
    private static synchronized void loadIfNecessary(MinecraftServer server) {
        if (loaded && loadedServer == server) return;
        // Cleared before reading so assignments loaded for a previous server never carry over.
        ASSIGNED_CLASSES.clear();
        File file = getStorageFile(server);
        if (file != null && file.exists()) {
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Type type = new TypeToken<Map<String, String>>() {}.getType();
                Map<String, String> loadedMap = GSON.fromJson(reader, type);
                if (loadedMap != null) {
                    for (Map.Entry<String, String> entry : loadedMap.entrySet()) {
                        ASSIGNED_CLASSES.put(UUID.fromString(entry.getKey()), entry.getValue());
                    }
                }
            } catch (Exception ignored) {}
        }
        loaded = true;
        loadedServer = server;
    }

    public static synchronized void save(MinecraftServer server) {
        File file = getStorageFile(server);
        if (file == null) return;
        // Replaces the file with the whole map, keys turned back into UUID strings that
        // loadIfNecessary can parse; a failed write is swallowed and the in-memory map stays as it
        // is.
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            Map<String, String> toSave = new HashMap<>();
            for (Map.Entry<UUID, String> entry : ASSIGNED_CLASSES.entrySet()) {
                toSave.put(entry.getKey().toString(), entry.getValue());
            }
            GSON.toJson(toSave, writer);
        } catch (Exception ignored) {}
    }

    public static synchronized void recordPlayerClass(ServerPlayer player, String className) {
        if (player == null) return;
        // Loading first matters: the save below writes the whole map, so an unloaded map would
        // overwrite stored assignments.
        loadIfNecessary(player.m_20194_());

        String normalizedClass = normalizeClassName(className);
        if (isExclusiveClass(normalizedClass)) {
            ASSIGNED_CLASSES.put(player.m_20148_(), normalizedClass);
        } else {
            // Any non-exclusive class drops the player's entry, so moving away from an exclusive
            // class frees its slot.
            ASSIGNED_CLASSES.remove(player.m_20148_());
        }
        save(player.m_20194_());
    }

    /**
     * True whenever limits are off in the config, an argument is null, the class is not exclusive
     * or the player has no server; otherwise the class is refused once either count of other
     * players reaches the configured limit.
     */
    public static synchronized boolean canPlayerTakeClass(ServerPlayer player, String className) {
        if (!ValbeVoConfig.isClassLimitsEnabled()) {
            return true;
        }
        if (player == null || className == null) return true;
        String normalizedClass = normalizeClassName(className);
        if (!isExclusiveClass(normalizedClass)) {
            return true;
        }// No hay clases exclusivas, siempre se puede elegir.

        MinecraftServer server = player.m_20194_();
        if (server == null) return true;
        loadIfNecessary(server);

        int limit = ValbeVoConfig.getClassLimit(normalizedClass);
        UUID playerUuid = player.m_20148_();

        int localCount = 0;
        for (Map.Entry<UUID, String> entry : ASSIGNED_CLASSES.entrySet()) {
            // The asking player is skipped so their own stored entry is not counted against them;
            // with a limit of 2 and two other stored holders, localCount reaches 2 and the answer
            // is false.
            if (entry.getKey().equals(playerUuid)) continue;
            if (entry.getValue().equalsIgnoreCase(normalizedClass)) {
                localCount++;
            }
        }
        if (localCount >= limit) {
            return false;
        }

        // Live stats are counted separately, so a matching player with no stored entry still
        // counts; players without stats or a character are ignored.
        int onlineCount = 0;
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p.m_20148_().equals(playerUuid)) continue;
            StatsData sd = StatsProvider.get(StatsCapability.INSTANCE, p).resolve().orElse(null);
            if (sd != null && sd.getCharacter() != null) {
                String otherClass = normalizeClassName(sd.getCharacter().getCharacterClass());
                if (otherClass.equalsIgnoreCase(normalizedClass)) {
                    onlineCount++;
                    if (onlineCount >= limit) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
