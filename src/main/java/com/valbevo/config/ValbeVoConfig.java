/*
 * Holds the program's tunable settings as static state, backed by a pretty-printed JSON file named
 * valbevo.json in the directory that BaseFormConfig supplies. init creates that directory, seeds
 * hard-coded defaults, then calls load, which merges in whatever sections the file contains; if
 * the file is missing, save writes it out from memory instead. Race keys pass through
 * normalizeRace so that aliases share one entry, and class-limit keys are also stored without
 * underscores, which getClassLimit relies on. Getters read only memory, and some setters call save
 * at once while others change memory until the next save.
 */
package com.valbevo.config;

import com.valbevo.BaseFormConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Configuração centralizada do valbevo.json
 *
 * Contém:
 * - Multiplicadores de TP por raça
 * - Sistema de limite de classes
 * - Multiplicador Base Form
 */
public class ValbeVoConfig {

    /**
     * Shared by load and save; pretty printing makes save write indented, multi-line JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static Path getConfigDir() {
        return BaseFormConfig.getConfigDir();
    }

    /**
     * Every read and write resolves the file through this method, so load and save always agree on
     * its location.
     */
    public static File getConfigFile() {
        return getConfigDir().resolve("valbevo.json").toFile();
    }

    // Multiplicadores por raça
    private static final Map<String, Double> baseFormMultipliers = new LinkedHashMap<>();

    // Multiplicadores de TP por raça
    private static final Map<String, Double> raceTpMultipliers = new LinkedHashMap<>();

    // Configuração de multiplicadores de TP para sagas
    private static double genericSagaBonus = 0.1;  // +10% para sagas genéricas
    /**
     * getBonusForSaga chooses between this and genericSagaBonus by membership in specialSagas;
     * load takes either value from the file without any range check, so zero or negative bonuses
     * are accepted.
     */
    private static double specialSagaBonus = 1.0;  // +100% para sagas especiais

    // Lista de sagas especiais que dão o bônus completo
    private static final Set<String> specialSagas = new LinkedHashSet<>();

    // Sistema de limite de classes
    private static boolean classLimitsEnabled = true;
    /**
     * Filled by initDefaults and by load. getClassLimit tries the exact lowercased name first and
     * then the same name with underscores removed. save writes a key without underscores only when
     * no underscore key reduces to it.
     */
    private static final Map<String, Integer> classLimits = new LinkedHashMap<>();

    // Limitador de sagas por forma
    private static boolean formSagaLimiterEnabled = false;
    /**
     * These two flags, like the enabled flag above, come only from the formSagaLimiter section and
     * are exposed only through getters; the defaults stay when the section or a key is absent.
     */
    private static boolean formSagaLimiterPrecision = true;
    private static boolean formSagaLimiterUseFormulaPrice = true;

    // Sagas automáticas
    private static boolean autoSagasEnabled = true;

    // Power Unleashed
    private static boolean powerUnleashedEnabled = true;

    // Absorção Majin (passivas alternativas)
    private static boolean overrideAlternatePassivesMajinAbsorption = true;

    // Reparo de armadura
    private static boolean armorRepairEnabled = true;
    /**
     * Read from repairAmountPerItem in the armorRepair section; load accepts any integer,
     * including zero or negatives.
     */
    private static int armorRepairPerItem = 100;

    // Sistema de absorção Bio-Android
    private static int bioAbsorptionDigestMinutes = 30;  // Minutos para digerir itens (30 min padrão)
    /**
     * Both absorption timings live in the absorptionSystem section, the first under the key
     * digestMinutes; the values are taken as given, with no lower bound.
     */
    private static int permaAbsStepMinutes = 10;         // Minutos para perma-absorver (10 min padrão)

    // Sistema de guerra/facção
    private static boolean warMenuEnabled = true;
    /**
     * setWarMenuEnabled and setTeamDamageReduction change these only in memory; the file gets the
     * new values only when a later call runs save.
     */
    private static boolean teamDamageReduction = true;

    // TP Multiplicadores por raça (com modificador de alinhamento)
    private static final Map<String, Double> raceAlignmentTpMultipliers = new LinkedHashMap<>();

    // Sistema de protagonistas
    private static final Set<String> protagonists = new LinkedHashSet<>();

    // Água Sagrada
    private static boolean sacredWaterEnabled = true;
    /**
     * Read from the sacredWater section; both setters for this pair rewrite the file immediately.
     */
    private static double sacredWaterMultiplier = 2.0;

    /**
     * Lowercases with Locale.ROOT and trims, then maps known aliases onto one key: " Arcosian "
     * becomes frostdemon, "Kai" becomes glind and "mestiço" becomes halfbreed. Any other text
     * comes back lowercased and trimmed. Null becomes the empty string, so callers can use the
     * result as a map key without a null check.
     */
    public static String normalizeRace(String race) {
        if (race == null) return "";
        String value = race.toLowerCase(Locale.ROOT).trim();
        if (value.equals("arcosian") || value.equals("frost") || value.equals("frostdemon") || value.equals("demonio do frio")) {
            return "frostdemon";
        }
        if (value.equals("bio") || value.equals("bio-android") || value.equals("bioandroid")) {
            return "bioandroid";
        }
        if (value.equals("kai") || value.equals("glind")) {
            return "glind";
        }
        if (value.equals("halfbreed") || value.equals("half-breed") || value.equals("hybrid") || value.equals("mestico") || value.equals("mestiço")) {
            return "halfbreed";
        }
        return value;
    }

    /**
     * Defaults must be seeded before load, because load merges file entries into the maps instead
     * of replacing them. A failure to create the directory is ignored here; save tries to create
     * it again and prints any error.
     */
    public static void init() {
        try {
            Files.createDirectories(getConfigDir());
        } catch (Exception ignored) {}
        // Calling init a second time puts the default keys back over earlier loaded values before
        // the file is reread. Keys the file no longer has then revert to defaults, while extra
        // keys added by an earlier load stay in the maps.
        initDefaults();
        load();
    }

    /**
     * The maps are filled with put and never cleared, so this resets only the keys it names;
     * specialSagas is the one collection cleared first. Lookups normalize arcosian to frostdemon
     * and use the arcosian entry only as a fallback when frostdemon is absent.
     */
    private static void initDefaults() {
        // Valores padrão
        baseFormMultipliers.put("frostdemon", 0.1);
        baseFormMultipliers.put("arcosian", 0.1);

        // Raças com multiplicador padrão 1.0 (sem alteração)
        baseFormMultipliers.put("saiyan", 1.0);
        baseFormMultipliers.put("halfbreed", 1.0);
        baseFormMultipliers.put("human", 1.0);
        baseFormMultipliers.put("namekian", 1.0);
        baseFormMultipliers.put("majin", 1.0);
        baseFormMultipliers.put("bioandroid", 1.0);
        baseFormMultipliers.put("glind", 1.0);

        // Sagas especiais padrão
        specialSagas.clear();
        specialSagas.add("classic_saga");
        specialSagas.add("frieza_saga");
        specialSagas.add("buu_saga");
        specialSagas.add("movies_saga");
        specialSagas.add("gt_saga");
        specialSagas.add("daima_saga");
        specialSagas.add("beerus_saga");
        specialSagas.add("u7vsu6_saga");

        // Limites de classes padrão
        classLimits.put("supreme_master", 1);
        classLimits.put("suprememaster", 1);
        classLimits.put("universe_emperor", 1);
        classLimits.put("universemperor", 1);
        classLimits.put("saiyan_warrior_supreme", 2);
        classLimits.put("saiyanwarrior", 2);
        classLimits.put("perfect_lifeform", 1);
        classLimits.put("perfectlifeform", 1);
        classLimits.put("evil_incarnation", 1);
        classLimits.put("evilencarnation", 1);
        classLimits.put("earth_defender", 2);
        classLimits.put("earthdefender", 2);

        // TP Multiplier por raça/alinhamento padrão
        raceAlignmentTpMultipliers.put("bioandroid", 3.0);
        raceAlignmentTpMultipliers.put("majin", 3.0);
        raceAlignmentTpMultipliers.put("namekian", 3.0);
        raceAlignmentTpMultipliers.put("human", 1.5);
        raceAlignmentTpMultipliers.put("saiyan", 1.5);
        raceAlignmentTpMultipliers.put("halfbreed", 1.5);
        raceAlignmentTpMultipliers.put("frostdemon", -1.0);
        raceAlignmentTpMultipliers.put("arcosian", -1.0);
        raceAlignmentTpMultipliers.put("glind", 1.5);

        // Água Sagrada
        sacredWaterEnabled = true;
        sacredWaterMultiplier = 2.0;
    }

    /**
     * Merges the file into the current state rather than starting fresh, so it expects
     * initDefaults to have run; called on its own, it keeps the in-memory values for any absent
     * key.
     */
    public static void load() {
        File configFile = getConfigFile();
        // A missing file is created from whatever is in memory (the defaults, after init), and
        // nothing is read.
        if (!configFile.exists()) {
            save();
            return;
        }

        try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // Gson yields null for an empty file, and then every in-memory value stays as it was.
            if (json == null) return;

            // Carrega multiplicadores de base form
            if (json.has("baseFormMultipliers")) {
                // Each entry is stored twice, under the lowercased file key and under its
                // normalized race, so "Arcosian": 0.2 sets both arcosian and frostdemon to 0.2.
                // Races missing from the file keep their current values.
                JsonObject multipliers = json.getAsJsonObject("baseFormMultipliers");
                for (Map.Entry<String, JsonElement> entry : multipliers.entrySet()) {
                    String raceKey = entry.getKey().toLowerCase(Locale.ROOT);
                    double value = entry.getValue().getAsDouble();
                    baseFormMultipliers.put(raceKey, value);
                    baseFormMultipliers.put(normalizeRace(raceKey), value);
                }
            }

            // Carrega raceTpMultipliers
            if (json.has("raceTpMultipliers")) {
                // Uses the same double storage as the base form block. This map starts empty, so
                // only races named in the file get a value other than getRaceTpMultiplier's
                // fallback of 1.0.
                JsonObject raceMultipliers = json.getAsJsonObject("raceTpMultipliers");
                for (Map.Entry<String, JsonElement> entry : raceMultipliers.entrySet()) {
                    String raceKey = entry.getKey().toLowerCase(Locale.ROOT);
                    double value = entry.getValue().getAsDouble();
                    raceTpMultipliers.put(raceKey, value);
                    raceTpMultipliers.put(normalizeRace(raceKey), value);
                }
            }

            // Carrega tpMultipliers (bônus de saga)
            if (json.has("tpMultipliers")) {
                JsonObject tpMultipliers = json.getAsJsonObject("tpMultipliers");
                if (tpMultipliers.has("genericSagaBonus")) {
                    genericSagaBonus = tpMultipliers.get("genericSagaBonus").getAsDouble();
                }
                if (tpMultipliers.has("specialSagaBonus")) {
                    specialSagaBonus = tpMultipliers.get("specialSagaBonus").getAsDouble();
                }
                if (tpMultipliers.has("specialSagas")) {
                    // When the specialSagas array is present it replaces the whole set rather than
                    // merging, so an empty array leaves no special sagas and every saga then gets
                    // genericSagaBonus.
                    specialSagas.clear();
                    JsonArray specialSagasArray = tpMultipliers.getAsJsonArray("specialSagas");
                    for (JsonElement element : specialSagasArray) {
                        specialSagas.add(element.getAsString().toLowerCase().trim());
                    }
                }
            }

            // Carrega sistema de limite de classes
            if (json.has("classLimits")) {
                JsonObject classLimitsJson = json.getAsJsonObject("classLimits");
                if (classLimitsJson.has("enabled")) {
                    classLimitsEnabled = classLimitsJson.get("enabled").getAsBoolean();
                }
                if (classLimitsJson.has("limits")) {
                    JsonObject limits = classLimitsJson.getAsJsonObject("limits");
                    for (Map.Entry<String, JsonElement> entry : limits.entrySet()) {
                        String classKey = entry.getKey().toLowerCase(Locale.ROOT);
                        int value = entry.getValue().getAsInt();
                        // For example, Earth_Defender with 3 is stored as earth_defender here and
                        // as earthdefender on the next line, both with the limit 3.
                        classLimits.put(classKey, value);
                        // Também adiciona com underscores removidos para compatibilidade
                        classLimits.put(classKey.replace("_", ""), value);
                    }
                }
            }

            // Carrega config de formSagaLimiter
            if (json.has("formSagaLimiter")) {
                JsonObject formSagaConfig = json.getAsJsonObject("formSagaLimiter");
                if (formSagaConfig.has("enabled")) {
                    formSagaLimiterEnabled = formSagaConfig.get("enabled").getAsBoolean();
                }
                if (formSagaConfig.has("precision")) {
                    formSagaLimiterPrecision = formSagaConfig.get("precision").getAsBoolean();
                }
                if (formSagaConfig.has("useFormulaPrice")) {
                    formSagaLimiterUseFormulaPrice = formSagaConfig.get("useFormulaPrice").getAsBoolean();
                }
            }

            // Carrega config de autoSagasEnabled - suporta ambos os formatos
            if (json.has("autoSagasEnabled")) {
                // The flat autoSagasEnabled key wins; the nested autoSagas.enabled form is read
                // only when the flat key is absent, and save always writes the flat key back.
                autoSagasEnabled = json.get("autoSagasEnabled").getAsBoolean();
            } else if (json.has("autoSagas")) {
                // Formato antigo (autoSagas.enabled)
                JsonObject autoSagaConfig = json.getAsJsonObject("autoSagas");
                if (autoSagaConfig.has("enabled")) {
                    autoSagasEnabled = autoSagaConfig.get("enabled").getAsBoolean();
                }
            }

            // Carrega powerUnleashed
            if (json.has("powerUnleashed")) {
                JsonObject powerConf = json.getAsJsonObject("powerUnleashed");
                if (powerConf.has("enabled")) powerUnleashedEnabled = powerConf.get("enabled").getAsBoolean();
            }

            // Carrega armorRepair
            if (json.has("armorRepair")) {
                JsonObject rep = json.getAsJsonObject("armorRepair");
                if (rep.has("enabled")) armorRepairEnabled = rep.get("enabled").getAsBoolean();
                if (rep.has("repairAmountPerItem")) armorRepairPerItem = rep.get("repairAmountPerItem").getAsInt();
            }

            // Carrega absorptionSystem
            if (json.has("absorptionSystem")) {
                JsonObject abs = json.getAsJsonObject("absorptionSystem");
                if (abs.has("digestMinutes")) bioAbsorptionDigestMinutes = abs.get("digestMinutes").getAsInt();
                if (abs.has("permaAbsStepMinutes")) permaAbsStepMinutes = abs.get("permaAbsStepMinutes").getAsInt();
            }

            // Carrega warSystem
            if (json.has("warSystem")) {
                JsonObject war = json.getAsJsonObject("warSystem");
                if (war.has("enabled")) warMenuEnabled   = war.get("enabled").getAsBoolean();
                if (war.has("teamDamageReduction")) teamDamageReduction = war.get("teamDamageReduction").getAsBoolean();
            }

            // Carrega raceAlignmentTpMultipliers
            if (json.has("raceAlignmentTpMultipliers")) {
                JsonObject rtm = json.getAsJsonObject("raceAlignmentTpMultipliers");
                for (Map.Entry<String, JsonElement> entry : rtm.entrySet()) {
                    String key = entry.getKey().toLowerCase(Locale.ROOT);
                    double val = entry.getValue().getAsDouble();
                    // Uses the same double storage as the other race maps, so a file entry for
                    // arcosian also overwrites the default frostdemon value.
                    raceAlignmentTpMultipliers.put(key, val);
                    raceAlignmentTpMultipliers.put(normalizeRace(key), val);
                }
            }

            // Carrega sacredWater
            if (json.has("sacredWater")) {
                JsonObject sw = json.getAsJsonObject("sacredWater");
                if (sw.has("enabled")) sacredWaterEnabled = sw.get("enabled").getAsBoolean();
                if (sw.has("multiplier")) sacredWaterMultiplier = sw.get("multiplier").getAsDouble();
            }

            // Atualiza sacredWater no objeto lido (não é gravado no arquivo)
            JsonObject sacredWaterJson = new JsonObject();
            sacredWaterJson.addProperty("enabled", sacredWaterEnabled);
            sacredWaterJson.addProperty("multiplier", sacredWaterMultiplier);
            json.add("sacredWater", sacredWaterJson);

            // Carrega protagonists
            if (json.has("protagonists")) {
                // As with specialSagas, a present array replaces the whole set. Names are
                // lowercased and trimmed so that isProtagonistInConfig matches regardless of case
                // or surrounding spaces.
                protagonists.clear();
                JsonArray protArr = json.getAsJsonArray("protagonists");
                for (JsonElement e : protArr) {
                    protagonists.add(e.getAsString().toLowerCase().trim());
                }
            }

        } catch (Exception e) {
            // Any I/O, parse or type error, such as a text value where getAsInt expects a number,
            // stops loading at the failing section. Sections handled before it keep their new
            // values, later sections keep their previous values, and the file is not rewritten.
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            // Rebuilds the whole document from memory and overwrites the file, so unknown keys in
            // the file are not kept. Base form and alignment multipliers are written only under
            // eight fixed race names, while raceTpMultipliers is written with every stored key.
            JsonObject json = new JsonObject();

            // Multiplicadores de base form
            JsonObject multipliers = new JsonObject();
            // Each lookup normalizes the name, so the arcosian key is written with the frostdemon
            // entry's value, 0.1 by default. frostdemon itself is not written; the next load
            // stores this value under both names.
            multipliers.addProperty("arcosian", getBaseFormMultiplier("arcosian"));
            multipliers.addProperty("saiyan", getBaseFormMultiplier("saiyan"));
            multipliers.addProperty("human", getBaseFormMultiplier("human"));
            multipliers.addProperty("namekian", getBaseFormMultiplier("namekian"));
            multipliers.addProperty("majin", getBaseFormMultiplier("majin"));
            multipliers.addProperty("bioandroid", getBaseFormMultiplier("bioandroid"));
            multipliers.addProperty("glind", getBaseFormMultiplier("glind"));
            multipliers.addProperty("halfbreed", getBaseFormMultiplier("halfbreed"));
            json.add("baseFormMultipliers", multipliers);

            // raceTpMultipliers, under every key load stored
            JsonObject raceMultipliers = new JsonObject();
            // load stored each key both raw and normalized, so a file holding arcosian comes back
            // with both arcosian and frostdemon, and both are written here.
            for (Map.Entry<String, Double> entry : raceTpMultipliers.entrySet()) {
                raceMultipliers.addProperty(entry.getKey(), entry.getValue());
            }
            json.add("raceTpMultipliers", raceMultipliers);

            // tpMultipliers (bônus de saga)
            JsonObject tpMultipliers = new JsonObject();
            tpMultipliers.addProperty("genericSagaBonus", genericSagaBonus);
            tpMultipliers.addProperty("specialSagaBonus", specialSagaBonus);
            JsonArray specialSagasArray = new JsonArray();
            for (String saga : specialSagas) {
                specialSagasArray.add(saga);
            }
            tpMultipliers.add("specialSagas", specialSagasArray);
            json.add("tpMultipliers", tpMultipliers);

            // Sistema de limite de classes
            JsonObject classLimitsJson = new JsonObject();
            classLimitsJson.addProperty("enabled", classLimitsEnabled);
            JsonObject limits = new JsonObject();
            // The underscore names are written first. load re-adds the underscore-free variants.
            limits.addProperty("supreme_master", getClassLimit("supreme_master"));
            limits.addProperty("universe_emperor", getClassLimit("universe_emperor"));
            limits.addProperty("saiyan_warrior_supreme", getClassLimit("saiyan_warrior_supreme"));
            limits.addProperty("perfect_lifeform", getClassLimit("perfect_lifeform"));
            limits.addProperty("evil_incarnation", getClassLimit("evil_incarnation"));
            limits.addProperty("earth_defender", getClassLimit("earth_defender"));
            // Every other class limit follows, except the underscore-free variants load derived.
            for (Map.Entry<String, Integer> entry : classLimits.entrySet()) {
                // A key counts as derived when some underscore key reduces to it. With the
                // defaults, earthdefender is skipped, and earth_defender was already added above.
                // A class that was only in the file and has no underscore form is written
                // unchanged.
                boolean derived = classLimits.keySet().stream().anyMatch(k -> k.contains("_") && k.replace("_", "").equals(entry.getKey()));
                if (!limits.has(entry.getKey()) && !derived) limits.addProperty(entry.getKey(), entry.getValue());
            }
            classLimitsJson.add("limits", limits);
            json.add("classLimits", classLimitsJson);

            // Config de formSagaLimiter
            JsonObject formSagaLimiterJson = new JsonObject();
            formSagaLimiterJson.addProperty("enabled", formSagaLimiterEnabled);
            formSagaLimiterJson.addProperty("precision", formSagaLimiterPrecision);
            formSagaLimiterJson.addProperty("useFormulaPrice", formSagaLimiterUseFormulaPrice);
            json.add("formSagaLimiter", formSagaLimiterJson);

            // autoSagasEnabled – chave flat no JSON
            json.addProperty("autoSagasEnabled", autoSagasEnabled);

            // powerUnleashed
            JsonObject powerJson = new JsonObject();
            powerJson.addProperty("enabled", powerUnleashedEnabled);
            json.add("powerUnleashed", powerJson);

            // armorRepair
            JsonObject repJson = new JsonObject();
            repJson.addProperty("enabled", armorRepairEnabled);
            repJson.addProperty("repairAmountPerItem", armorRepairPerItem);
            json.add("armorRepair", repJson);

            // absorptionSystem
            JsonObject absJson = new JsonObject();
            absJson.addProperty("digestMinutes", bioAbsorptionDigestMinutes);
            absJson.addProperty("permaAbsStepMinutes", permaAbsStepMinutes);
            json.add("absorptionSystem", absJson);

            // warSystem
            JsonObject warJson = new JsonObject();
            warJson.addProperty("enabled", warMenuEnabled);
            warJson.addProperty("teamDamageReduction", teamDamageReduction);
            json.add("warSystem", warJson);

            // raceAlignmentTpMultipliers
            JsonObject rtmJson = new JsonObject();
            // As in the base form block, arcosian resolves through normalizeRace and is written
            // with the frostdemon value, -1.0 by default; loaded keys other than these eight names
            // are not saved.
            rtmJson.addProperty("bioandroid", getRaceAlignmentTpMultiplier("bioandroid"));
            rtmJson.addProperty("majin", getRaceAlignmentTpMultiplier("majin"));
            rtmJson.addProperty("namekian", getRaceAlignmentTpMultiplier("namekian"));
            rtmJson.addProperty("human", getRaceAlignmentTpMultiplier("human"));
            rtmJson.addProperty("saiyan", getRaceAlignmentTpMultiplier("saiyan"));
            rtmJson.addProperty("arcosian", getRaceAlignmentTpMultiplier("arcosian"));
            rtmJson.addProperty("glind", getRaceAlignmentTpMultiplier("glind"));
            rtmJson.addProperty("halfbreed", getRaceAlignmentTpMultiplier("halfbreed"));
            json.add("raceAlignmentTpMultipliers", rtmJson);

            // sacredWater
            JsonObject sacredWaterJson = new JsonObject();
            sacredWaterJson.addProperty("enabled", sacredWaterEnabled);
            sacredWaterJson.addProperty("multiplier", sacredWaterMultiplier);
            json.add("sacredWater", sacredWaterJson);

            // protagonists
            JsonArray protArr = new JsonArray();
            for (String p : protagonists) protArr.add(p);
            json.add("protagonists", protArr);

            // The directory is created again here because init ignores its own failure, and
            // setters can also reach save.
            Files.createDirectories(getConfigDir());
            // Opening the writer truncates the existing file before the new JSON is written in
            // UTF-8; any error is only printed.
            try (FileWriter writer = new FileWriter(getConfigFile(), StandardCharsets.UTF_8)) {
                GSON.toJson(json, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtém o multiplicador de base form para uma raça
     */
    public static double getBaseFormMultiplier(String race) {
        // Tries the normalized race, then the lowercased but untrimmed raw name, then the arcosian
        // entry for frost demon aliases, and finally returns 1.0. With the defaults, "Frost"
        // normalizes to frostdemon and returns 0.1, while an unknown race such as "android"
        // returns 1.0.
        if (race == null) return 1.0;
        String normalized = normalizeRace(race);
        if (baseFormMultipliers.containsKey(normalized)) {
            return baseFormMultipliers.get(normalized);
        }
        if (baseFormMultipliers.containsKey(race.toLowerCase(Locale.ROOT))) {
            return baseFormMultipliers.get(race.toLowerCase(Locale.ROOT));
        }
        if (normalized.equals("frostdemon") && baseFormMultipliers.containsKey("arcosian")) {
            return baseFormMultipliers.get("arcosian");
        }
        return 1.0;
    }

    /**
     * Obtém o multiplicador de TP por raça
     */
    public static double getRaceTpMultiplier(String race) {
        // Uses the same lookup order as getBaseFormMultiplier. This map holds only what the file
        // supplied, so every race returns 1.0 until a raceTpMultipliers entry exists for it.
        if (race == null) return 1.0;
        String normalized = normalizeRace(race);
        if (raceTpMultipliers.containsKey(normalized)) {
            return raceTpMultipliers.get(normalized);
        }
        if (raceTpMultipliers.containsKey(race.toLowerCase(Locale.ROOT))) {
            return raceTpMultipliers.get(race.toLowerCase(Locale.ROOT));
        }
        if (normalized.equals("frostdemon") && raceTpMultipliers.containsKey("arcosian")) {
            return raceTpMultipliers.get("arcosian");
        }
        return 1.0;
    }

    /**
     * Obtém o bônus genérico de TP por saga
     */
    public static double getGenericSagaBonus() {
        return genericSagaBonus;
    }

    /**
     * Define o bônus genérico de TP por saga
     */
    public static void setGenericSagaBonus(double bonus) {
        // Changes memory only; the value reaches the file on the next save, and a later load
        // replaces it if the file has tpMultipliers.genericSagaBonus.
        genericSagaBonus = bonus;
    }

    /**
     * Obtém o bônus especial de TP para sagas especiais
     */
    public static double getSpecialSagaBonus() {
        return specialSagaBonus;
    }

    /**
     * Define o bônus especial de TP para sagas especiais
     */
    public static void setSpecialSagaBonus(double bonus) {
        // Like the generic bonus setter, this does not save.
        specialSagaBonus = bonus;
    }

    /**
     * Obtém o bônus de TP para uma saga específica
     */
    public static double getBonusForSaga(String saga) {
        // A null saga counts as generic. The name is lowercased and trimmed before the membership
        // test, so " Frieza_Saga " returns specialSagaBonus (1.0 by default), while a name not in
        // the set, such as android_saga, returns genericSagaBonus (0.1 by default).
        if (saga == null) return genericSagaBonus;
        String normalizedSaga = saga.toLowerCase(Locale.ROOT).trim();
        if (specialSagas.contains(normalizedSaga)) {
            return specialSagaBonus;
        }
        return genericSagaBonus;
    }

    /**
     * Obtém o conjunto (somente leitura) de sagas especiais
     */
    public static Set<String> getSpecialSagas() {
        // The view is read-only but live, so callers holding it see later changes made by load.
        return Collections.unmodifiableSet(specialSagas);
    }

    /**
     * Verifica se o sistema de limite de classes está habilitado
     */
    public static boolean isClassLimitsEnabled() {
        return classLimitsEnabled;
    }

    /**
     * Obtém o limite para uma classe específica
     */
    public static int getClassLimit(String className) {
        // A null or unknown class gets a limit of 1. The exact lowercased name is tried first,
        // then the same name with underscores removed, so "Perfect_LifeForm" finds
        // perfect_lifeform at 1 and "earth__defender" reaches earthdefender at 2.
        if (className == null) return 1;
        String normalized = className.toLowerCase(Locale.ROOT);
        // Verifica com underscores
        if (classLimits.containsKey(normalized)) {
            return classLimits.get(normalized);
        }
        // Verifica sem underscores
        normalized = normalized.replace("_", "");
        if (classLimits.containsKey(normalized)) {
            return classLimits.get(normalized);
        }
        // Limite padrão
        return 1;
    }

    /**
     * Verifica se o formSagaLimiter está habilitado
     */
    public static boolean isFormSagaLimiterEnabled() {
        return formSagaLimiterEnabled;
    }

    /**
     * Verifica se a precisão do formSagaLimiter está habilitada
     */
    public static boolean isFormSagaLimiterPrecision() {
        return formSagaLimiterPrecision;
    }

    /**
     * Verifica se deve usar o formulaPrice
     */
    public static boolean isFormSagaLimiterUseFormulaPrice() {
        return formSagaLimiterUseFormulaPrice;
    }

    /**
     * Verifica se o sistema de sagas automáticas está habilitado
     */
    public static boolean isAutoSagasEnabled() {
        return autoSagasEnabled;
    }

    /**
     * Unlike several setters here, this one rewrites the whole file at once, so any other
     * in-memory changes made since the last save are written too.
     */
    public static void setAutoSagasEnabled(boolean value) {
        autoSagasEnabled = value;
        save();
    }

    public static boolean isPowerUnleashedEnabled() {
        return powerUnleashedEnabled;
    }

    public static boolean isOverrideAlternatePassivesMajinAbsorption() {
        return true;
    }

    public static boolean isArmorRepairEnabled()  { return armorRepairEnabled; }
    public static int     getArmorRepairPerItem() { return armorRepairPerItem; }

    /** Minutos para um item ser totalmente digerido (valor padrão: 30) */
    public static int     getBioAbsorptionDigestMinutes() { return bioAbsorptionDigestMinutes; }
    /** Minutos por etapa de perma-absorção (valor padrão: 10) */
    public static int     getPermaAbsStepMinutes()        { return permaAbsStepMinutes; }

    public static boolean isWarMenuEnabled()      { return warMenuEnabled; }
    public static void    setWarMenuEnabled(boolean v) { warMenuEnabled = v; }
    public static boolean isTeamDamageReduction() { return teamDamageReduction; }
    public static void    setTeamDamageReduction(boolean v) { teamDamageReduction = v; }

    /**
     * Obtém o modificador de TP por raça (para alinhamento).
     */
    public static double getRaceAlignmentTpMultiplier(String race) {
        // Uses the same lookup order as getBaseFormMultiplier; with the defaults, "Bio" normalizes
        // to bioandroid and returns 3.0, and an unlisted race returns 1.0.
        if (race == null) return 1.0;
        String normalized = normalizeRace(race);
        if (raceAlignmentTpMultipliers.containsKey(normalized)) {
            return raceAlignmentTpMultipliers.get(normalized);
        }
        if (raceAlignmentTpMultipliers.containsKey(race.toLowerCase(Locale.ROOT))) {
            return raceAlignmentTpMultipliers.get(race.toLowerCase(Locale.ROOT));
        }
        if (normalized.equals("frostdemon") && raceAlignmentTpMultipliers.containsKey("arcosian")) {
            return raceAlignmentTpMultipliers.get("arcosian");
        }
        return 1.0;
    }

    /**
     * Sistema de protagonistas.
     * Adicionar no JSON: "protagonists": ["Nome1", "Nome2"]
     */
    public static Set<String> getProtagonists() {
        // Entries are stored lowercased and trimmed, so the view shows names in that form and in
        // insertion order.
        return Collections.unmodifiableSet(protagonists);
    }

    /** Adiciona um protagonista ao config e salva no arquivo. */
    public static void addProtagonist(String name) {
        // Stores the lowercased, trimmed name and rewrites the whole file. Adding a name that is
        // already present leaves the set unchanged but still saves. A null name throws
        // NullPointerException before anything changes.
        protagonists.add(name.toLowerCase().trim());
        save();
    }

    /** Remove um protagonista do config e salva no arquivo. */
    public static void removeProtagonist(String name) {
        // Removing a name that is absent changes nothing in memory but still rewrites the file.
        protagonists.remove(name.toLowerCase().trim());
        save();
    }

    public static boolean isProtagonistInConfig(String name) {
        // Applies the same lowercasing and trimming as addProtagonist and removeProtagonist, so "
        // Name " and "name" match the same entry; this check never touches the file.
        return protagonists.contains(name.toLowerCase().trim());
    }

    /** Água Sagrada habilitada */
    public static boolean isSacredWaterEnabled() {
        return sacredWaterEnabled;
    }

    /** Habilita/desabilita Água Sagrada */
    public static void setSacredWaterEnabled(boolean value) {
        // Saves immediately, which also writes every other pending in-memory change.
        sacredWaterEnabled = value;
        save();
    }

    /** Multiplicador da Água Sagrada (padrão: 2.0) */
    public static double getSacredWaterMultiplier() {
        return sacredWaterMultiplier;
    }

    /** Altera o multiplicador da Água Sagrada */
    public static void setSacredWaterMultiplier(double value) {
        // Any double is accepted, including zero or negatives, and the file is rewritten at once.
        sacredWaterMultiplier = value;
        save();
    }
}
