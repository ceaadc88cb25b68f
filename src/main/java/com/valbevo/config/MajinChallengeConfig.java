/*
 * Holds the Majin challenge tuning in a static ConfigData, kept in memory and mirrored to
 * majin_challenges.json under a valbevo folder in the config directory. Before init() runs, the
 * getters answer from built-in defaults and save() writes nothing, because no file has been chosen
 * yet. init() loads the JSON over the defaults, repairs it with ensureDefaults(), then writes it
 * back, so after a successful start the file holds the merged result. BossConfig carries one
 * boss's stats and colours, and ConfigData keys them by boss id.
 */
package com.valbevo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Configuração dos desafios Majin e dos status e aparência dos Kaioshins/Majin Boo.
 */
public class MajinChallengeConfig {

    /**
     * Pretty printing writes indented JSON with one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static class BossConfig {
        public String displayName = "";
        public String modelType = "fat";
        public double maxHealth = 500.0;
        public double meleeDamage = 35.0;
        public double defense = 20.0;
        public double kiDamage = 40.0;
        public double moveSpeed = 0.32;
        /**
         * Has no constructor parameter, so each built-in boss keeps 0.0 unless the JSON sets it.
         */
        public double absorptionBonusPerStat = 0.0;
        public float scale = 1.0f;
        public String bodyColor1 = "#D99BFA", bodyColor2 = "#1F2D5A", bodyColor3 = "#F2C94C", hairColor = "#F5F5FF", eyeColor = "#1A1A1A";
        public int hairId = 3;
        public boolean hasTentacle = false;

        public BossConfig() {}

        public BossConfig(String displayName, String modelType, double maxHealth, double meleeDamage,
                          double defense, double kiDamage, double moveSpeed, float scale,
                          String bodyColor1, String bodyColor2, String bodyColor3,
                          String hairColor, String eyeColor,
                          int hairId, boolean hasTentacle) {
            this.displayName = displayName;
            this.modelType = modelType;
            this.maxHealth = maxHealth;
            this.meleeDamage = meleeDamage;
            this.defense = defense;
            this.kiDamage = kiDamage;
            this.moveSpeed = moveSpeed;
            this.scale = scale;
            this.bodyColor1 = bodyColor1;
            this.bodyColor2 = bodyColor2;
            this.bodyColor3 = bodyColor3;
            this.hairColor = hairColor;
            this.eyeColor = eyeColor;
            this.hairId = hairId;
            this.hasTentacle = hasTentacle;
        }
    }

    /**
     * The _comment field is serialised like any other field, so it shows up as a note in the saved
     * JSON.
     */
    public static class ConfigData {
        public String _comment =
                "Configuracao separada dos desafios Majin (Caminho Evil vs Good) e status/aparencia dos Kaioshins e Majin Boo.";
        public double goodPathTpMultiplier = 3.0,
                evilPathTpMultiplier = 3.0,
                fatFormMultiplier = 2.5;
        public Map<String, BossConfig> bosses = new LinkedHashMap<>();

        /**
         * ensureDefaults() and getBossConfig() build a fresh ConfigData just to read these three
         * entries, so editing them changes both the first file written and the runtime fallbacks.
         */
        public ConfigData() {
            bosses.put("south_kaioshin", new BossConfig(
                    "Supremo Kaioshin do Sul",
                    "super",
                    500.0, 35.0, 20.0, 40.0, 0.32, 1.15f,
                    "#D99BFA", "#1F2D5A", "#F2C94C", "#F5F5FF", "#1A1A1A", 3, false));

            bosses.put("dai_kaioshin", new BossConfig(
                    "Dai Kaioshin",
                    "fat",
                    1200.0, 75.0, 40.0, 90.0, 0.30, 1.0f,
                    "#CFA2F2", "#3B1E54", "#F2C94C", "#FFFFFF", "#1A1A1A", 2, false));

            bosses.put("majin_buu", new BossConfig(
                    "Majin Boo",
                    "fat",
                    15000.0, 600.0, 100.0, 750.0, 0.34, 0.95f,
                    "#FF9EBB", "#FFFFFF", "#E6B800", "#FF9EBB", "#F52746", 0, true));
        }
    }

    /**
     * Starts as defaults so the getters work before init(); a successful load replaces the whole
     * object.
     */
    private static ConfigData data = new ConfigData();
    /**
     * Stays null until init() reaches the file path, and save() returns early while it is null.
     */
    private static File configFile;

    public static void init() {
        try {
            Path configDir = ValbeVoConfig.getConfigDir().resolve("valbevo");
            File dir = configDir.toFile();
            if (!dir.exists()) dir.mkdirs();

            configFile = new File(dir, "majin_challenges.json");

            // A missing file leaves the defaults in place, and so does a file holding JSON null,
            // because a null result is ignored.
            if (configFile.exists()) {
                try (FileReader r = new FileReader(configFile, StandardCharsets.UTF_8)) {
                    ConfigData loaded = GSON.fromJson(r, ConfigData.class);
                    if (loaded != null) data = loaded;
                }
            }
            // Repair runs before saving so the written file gets every built-in boss and positive
            // multipliers.
            ensureDefaults();
            save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets each multiplier that is zero or negative, e.g. fatFormMultiplier -1 becomes 2.5. It
     * also adds each built-in boss whose key is absent or mapped to null; bosses already present
     * keep their edited values, and extra ids are left alone.
     */
    private static void ensureDefaults() {
        if (data == null) data = new ConfigData();
        if (data.goodPathTpMultiplier <= 0) data.goodPathTpMultiplier = 3.0;
        if (data.evilPathTpMultiplier <= 0) data.evilPathTpMultiplier = 3.0;
        if (data.fatFormMultiplier <= 0) data.fatFormMultiplier = 2.5;
        if (data.bosses == null) data.bosses = new LinkedHashMap<>();

        ConfigData defaults = new ConfigData();
        for (Map.Entry<String, BossConfig> entry : defaults.bosses.entrySet()) {
            if (!data.bosses.containsKey(entry.getKey()) || data.bosses.get(entry.getKey()) == null) {
                data.bosses.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void save() {
        if (configFile == null) return;
        try (FileWriter w = new FileWriter(configFile, StandardCharsets.UTF_8)) {
            GSON.toJson(data, w);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static double getGoodPathTpMultiplier() {
        return data != null && data.goodPathTpMultiplier > 0 ? data.goodPathTpMultiplier : 2.5;
    }

    public static double getEvilPathTpMultiplier() {
        return data != null && data.evilPathTpMultiplier > 0 ? data.evilPathTpMultiplier : 3.0;
    }

    public static double getFatFormMultiplier() {
        return data != null && data.fatFormMultiplier > 0 ? data.fatFormMultiplier : 2.5;
    }

    /**
     * Returns the stored object itself, so changing its fields changes the live config and the
     * next save. An unknown id falls back to the built-in entry, then to a BossConfig with field
     * defaults; a null id skips the lookup and also gets that blank BossConfig.
     */
    public static BossConfig getBossConfig(String bossId) {
        if (data != null && data.bosses != null && bossId != null) {
            BossConfig config = data.bosses.get(bossId);
            if (config != null) return config;
        }
        return new ConfigData().bosses.getOrDefault(bossId, new BossConfig());
    }
}
