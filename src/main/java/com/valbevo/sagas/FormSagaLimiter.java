/*
 * Decides whether a character may use a transformation based on quest-saga progress, and derives
 * per-step multipliers and prices from the same table. Two static initializers fill a saga rank
 * map and a shared map keyed either as character:category:level or as form:name, both lowercased.
 * The StatsData entry points first set the Majin context from the stats, then apply Evil Majin
 * bypasses, then delegate to the PlayerQuestData checks, which look up the entry and run the
 * progress test. Lookups of majin levels and of the form evil switch to the majin_evil entries
 * only while that context reports Evil Majin active.
 */
package com.valbevo.sagas;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.gamestyle.GameStyleManager;
import com.valbevo.majin.IMajinCharacter;
import com.valbevo.majin.MajinFormSwapper;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.StatsData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Limitador de formas vinculado às sagas de missões.
 *
 * Chave de entrada: personagem:categoria:nivel
 * Exemplo: saiyan:superforms:1
 *
 * Precisão desligada: destrava se tem progresso na saga (qualquer missão completa/aceita) ou se a saga está liberada
 * Precisão ligada: destrava se chegou na missão exata
 *
 * Formas também são mapeadas por nome → saga correspondente.
 */
public class FormSagaLimiter {

    /**
     * Requirement and scaling data for one form. A null sagaId means the form has no saga
     * requirement, and every unlock check then returns true. formNumber is the step count used to
     * split multiplier into equal per-step factors.
     */
    public static class FormLimitInfo {
        public final String sagaId;
        public final int questNumber;
        public final int formNumber;
        public final double multiplier;

        public FormLimitInfo(String sagaId, int questNumber, int formNumber, double multiplier) {
            this.sagaId = sagaId;
            this.questNumber = questNumber;
            this.formNumber = formNumber;
            this.multiplier = multiplier;
        }
    }

    /**
     * Rank of each saga, used only by checkProgress to let progress in a higher-ranked, unlocked
     * saga satisfy a requirement from a lower one.
     */
    private static final Map<String, Integer> SAGA_ORDER = new HashMap<>();
    static {
        SAGA_ORDER.put("classic_saga", 0);
        SAGA_ORDER.put("saiyan_saga", 1);
        SAGA_ORDER.put("frieza_saga", 2);
        SAGA_ORDER.put("android_saga", 3);
        SAGA_ORDER.put("future_saga", 4);
        SAGA_ORDER.put("buu_saga", 5);
        SAGA_ORDER.put("movies_saga", 6);
        SAGA_ORDER.put("daima_saga", 7);
    }

    /**
     * Must stay declared above the static block that calls register and registerForm, because
     * static initializers run in textual order and the map would still be null otherwise. A later
     * put with the same key replaces the earlier entry.
     */
    private static final Map<String, FormLimitInfo> FORM_LIMITS = new HashMap<>();

    /**
     * Builds the key by joining with colons and lowercasing with Locale.ROOT, so ("Saiyan",
     * "SuperForms", 1) is stored as saiyan:superforms:1 and matches what getLimitInfo builds.
     */
    private static void register(String character, String category, int level, String sagaId, int questNumber, int formNumber, double multiplier) {
        FORM_LIMITS.put((character + ":" + category + ":" + level).toLowerCase(Locale.ROOT), new FormLimitInfo(sagaId, questNumber, formNumber, multiplier));
    }

    /**
     * The form: prefix keeps name keys apart from character:category:level keys in the same map,
     * for example supersaiyan becomes form:supersaiyan.
     */
    private static void registerForm(String formName, String sagaId, int questNumber, int formNumber, double multiplier) {
        FORM_LIMITS.put(("form:" + formName).toLowerCase(Locale.ROOT), new FormLimitInfo(sagaId, questNumber, formNumber, multiplier));
    }

    // ============================================================
    // MAPEAMENTO DE FORMS — forma → saga/missão
    // ============================================================
    static {
        // === SAIYAN ===
        register("saiyan", "superforms", 1, "frieza_saga", 16, 1, 50.0);
        register("saiyan", "superforms", 2, "android_saga", 8, 2, 65.0);
        register("saiyan", "superforms", 3, "android_saga", 8, 3, 75.0);
        register("saiyan", "superforms", 4, "android_saga", 8, 1, 50.0);
        register("saiyan", "superforms", 5, "android_saga", 15, 2, 100.0);
        register("saiyan", "superforms", 6, "buu_saga", 18, 3, 300.0);
        register("saiyan", "superforms", 7, "buu_saga", 35, 4, 350.0);
        register("saiyan", "superforms", 8, "buu_saga", 35, 4, 400.0);

        register("saiyan", "godforms", 1, "buu_saga", 35, 1, 350.0);
        register("saiyan", "oozaru", 2, "buu_saga", 35, 2, 350.0);

        // === SAIYAN — Mapeamento por nome de forma ===
        registerForm("supersaiyan",         "frieza_saga",  16, 1, 50.0);
        registerForm("supersaiyangrade2",   "android_saga", 8,  2, 65.0);
        registerForm("supersaiyangrade3",   "android_saga", 8,  3, 75.0);
        registerForm("supersaiyanmastered",  "android_saga", 8,  1, 50.0);
        registerForm("supersaiyan2",        "android_saga", 15, 2, 100.0);
        registerForm("supersaiyan3",        "buu_saga",     18, 3, 300.0);
        registerForm("goldenoozaru",        "buu_saga",     35, 4, 350.0);
        // Several spellings are registered with identical data so each accepted name resolves to
        // the same requirement.
        registerForm("golden_oozaru",       "buu_saga",     35, 4, 350.0);
        registerForm("saiyan_goldenoozaru", "buu_saga",     35, 4, 350.0);
        registerForm("ssjgod",              "buu_saga",     35, 1, 350.0);
        registerForm("supersaiyangod",      "buu_saga",     35, 1, 350.0);
        registerForm("ssj_god",             "buu_saga",     35, 1, 350.0);
        registerForm("god",                 "buu_saga",     35, 1, 350.0);
        registerForm("godform",             "buu_saga",     35, 1, 350.0);
        registerForm("supersaiyan4",        "buu_saga",     35, 4, 400.0);

        // === FROST DEMON ===
        register("frostdemon", "superforms", 1, "frieza_saga", 1, 1, 10.0);
        register("frostdemon", "superforms", 2, "frieza_saga", 8, 2, 20.0);
        register("frostdemon", "superforms", 3, "frieza_saga", 16, 3, 30.0);
        register("frostdemon", "superforms", 4, "frieza_saga", 16, 4, 38.0);
        register("frostdemon", "superforms", 5, "movies_saga", 20, 5, 85.0);

        registerForm("second",    "frieza_saga", 1,  1, 10.0);
        registerForm("third",     "frieza_saga", 8,  2, 20.0);
        registerForm("final",     "frieza_saga", 16, 3, 30.0);
        registerForm("fullpower", "frieza_saga", 16, 4, 38.0);
        registerForm("fifth",     "movies_saga", 20, 5, 85.0);

        // === ANDROID: MECHA / METAL ===
        registerForm("mecha",     "android_saga", 1, 1, 36.0);
        registerForm("metal",     "movies_saga",  20, 2, 200.0);
        registerForm("metalcore", "movies_saga",  40, 3, 200.0);

        // === BIOANDROID ===
        register("bioandroid", "superforms", 1, "android_saga", 8, 1, 25.0);
        register("bioandroid", "superforms", 2, "android_saga", 15, 2, 50.0);
        register("bioandroid", "superforms", 3, "android_saga", 15, 3, 100.0);
        register("bioandroid", "superforms", 4, "buu_saga", 1, 4, 200.0);

        registerForm("semiperfect",   "android_saga", 8,  1, 25.0);
        registerForm("perfect",       "android_saga", 15, 2, 50.0);
        registerForm("superperfect",  "android_saga", 15, 3, 100.0);
        registerForm("ultraperfect",  "buu_saga",     1,  4, 200.0);

        // === MAJIN ===
        register("majin", "superforms", 1, "buu_saga",  1,  1,   1.5);
        register("majin", "superforms", 2, "buu_saga",  1,  2,   1.5);
        register("majin", "superforms", 3, "buu_saga", 18,  3,  10.0);
        register("majin", "superforms", 4, "buu_saga", 35,  4,  60.0);

        // majin_evil: usado quando o contexto Evil Majin está ativo
        register("majin_evil", "superforms", 1, null,        0,  1, 1.5);
        register("majin_evil", "superforms", 2, null,        0,  2, 2.5);
        register("majin_evil", "superforms", 3, "buu_saga",  18,  3, 10.0);
        register("majin_evil", "superforms", 4, "buu_saga",  35,  4, 60.0);

        // Mapeamento por nome de forma (fat nao tem saga)
        registerForm("kid",   "buu_saga", 1,  1, 1.5);
        registerForm("evil",  "buu_saga", 1,  1, 1.5);
        // A null saga means fat is never blocked by the name-based check.
        registerForm("fat",   null,       0,  2, 2.5);
        registerForm("super", "buu_saga", 18,  3, 10.0);
        registerForm("ultra", "buu_saga", 35,  4, 60.0);

        // ============================================================
        // NAMEKIAN
        // ============================================================
        register("namekian", "superforms", 1, "saiyan_saga",  4, 1,  2.0);
        register("namekian", "superforms", 2, "frieza_saga",  8, 2, 10.0);
        register("namekian", "superforms", 3, "android_saga", 8, 3, 50.0);

        registerForm("giant",          "saiyan_saga",  4, 1,  2.0);
        registerForm("supernamekian",  "android_saga", 8, 3, 50.0);

        // ============================================================
        // HUMAN
        // ============================================================
        register("human", "superforms", 1, "saiyan_saga",  4, 1,   2.0);
        register("human", "superforms", 2, "android_saga", 8, 2,   8.0);
        register("human", "superforms", 3, "buu_saga",     1, 3,  16.0);

        register("human", "androidforms", 1, "android_saga",  8, 1, 100.0);
        register("human", "androidforms", 2, "movies_saga",   20, 2, 300.0);

        registerForm("buffed",       "saiyan_saga",  4,  1,   2.0);
        registerForm("overdrive",    "android_saga", 8,  2,   8.0);
        registerForm("solaris",      "buu_saga",     1,  3,  16.0);
        registerForm("superandroid", "android_saga", 8,  1, 100.0);
        registerForm("fusedandroid", "movies_saga",  20, 2, 300.0);

        // ============================================================
        // GLIND
        // ============================================================
        register("glind", "superforms", 1, "classic_saga",    5, 1,   5.0);
        register("glind", "superforms", 2, "saiyan_saga",     1, 2,  10.0);
        register("glind", "superforms", 3, "frieza_saga",     8, 3,  50.0);
        register("glind", "superforms", 4, "buu_saga",        1, 4, 200.0);
        register("glind", "superforms", 5, "buu_saga",       35, 5, 350.0);

        register("glind", "legendaryforms", 1, "buu_saga",  1, 1, 250.0);
        register("glind", "legendaryforms", 2, "buu_saga", 18, 2, 320.0);
        register("glind", "legendaryforms", 3, "daima_saga", 10, 3, 400.0);
        register("glind", "legendaryforms", 4, "daima_saga", 10, 4, 400.0);

        registerForm("melhorado",             "classic_saga",  5,  1,   5.0);
        registerForm("foradecontrole",        "saiyan_saga",   1,  2,  10.0);
        registerForm("super_glind",           "frieza_saga",   8,  3,  50.0);
        registerForm("absorcao_glind",        "buu_saga",      1,  4, 200.0);
        registerForm("trueform",              "buu_saga",     35,  5, 350.0);
        registerForm("transcendido",          "buu_saga",      1,  1, 250.0);
        registerForm("reidastrevas",          "buu_saga",     18,  2, 320.0);
        registerForm("timepower_reidastrevas", "daima_saga",  10,  3, 400.0);
        registerForm("timepower_reinodaluz",  "daima_saga",   10,  4, 400.0);

        // ============================================================
        // KAI
        // ============================================================
        register("kai", "superforms", 1, "classic_saga",    5, 1,   5.0);
        register("kai", "superforms", 2, "saiyan_saga",     1, 2,  10.0);
        register("kai", "superforms", 3, "frieza_saga",     8, 3,  50.0);
        register("kai", "superforms", 4, "buu_saga",        1, 4, 200.0);
        register("kai", "superforms", 5, "buu_saga",       35, 5, 350.0);

        register("kai", "legendaryforms", 1, "buu_saga",  1, 1, 250.0);
        register("kai", "legendaryforms", 2, "buu_saga", 18, 2, 320.0);
        register("kai", "legendaryforms", 3, "daima_saga", 10, 3, 400.0);
        register("kai", "legendaryforms", 4, "daima_saga", 10, 4, 400.0);
    }

    /**
     * Returns null when either argument is null or no entry exists. For majin in an Evil Majin
     * context the majin_evil key is tried first, and the plain majin key is used when it is
     * absent. For example, level 5 has neither key and gives null.
     */
    public static FormLimitInfo getLimitInfo(String character, String category, int level) {
        if (character == null || category == null) return null;
        if ("majin".equalsIgnoreCase(character) && MajinFormSwapper.isEvilMajinActiveInContext()) {
            FormLimitInfo evilMajinInfo = FORM_LIMITS.get(("majin_evil:" + category + ":" + level).toLowerCase(Locale.ROOT));
            if (evilMajinInfo != null) return evilMajinInfo;
        }
        return FORM_LIMITS.get((character + ":" + category + ":" + level).toLowerCase(Locale.ROOT));
    }

    public static FormLimitInfo getFormLimitInfo(String formName) {
        if (formName == null) return null;
        // Case-insensitive. In an Evil Majin context, evil resolves to majin_evil:superforms:1,
        // which has no saga requirement, instead of form:evil, which requires buu_saga quest 1.
        if ("evil".equalsIgnoreCase(formName) && MajinFormSwapper.isEvilMajinActiveInContext()) {
            return FORM_LIMITS.get("majin_evil:superforms:1");
        }
        return FORM_LIMITS.get(("form:" + formName).toLowerCase(Locale.ROOT));
    }

    /**
     * Splits the total multiplier into formNumber equal factors via the formNumber-th root. For
     * saiyan superforms 6 (300.0, step 3), the result is about 6.69. A missing entry or a
     * formNumber below 2 gives 1.0.
     */
    public static double getFormFormulaMultiplier(String character, String category, int level) {
        FormLimitInfo info = getLimitInfo(character, category, level);
        if (info == null) return 1.0;
        int fn = info.formNumber;
        double targetMul = info.multiplier;
        if (fn < 2) return 1.0;
        return Math.pow(targetMul, 1.0 / fn);
    }

    /**
     * Same root split as the overload above, but looked up by form name. For ultra (60.0, step 4),
     * the result is about 2.78.
     */
    public static double getFormFormulaMultiplier(String formName) {
        FormLimitInfo info = getFormLimitInfo(formName);
        if (info == null) return 1.0;
        int fn = info.formNumber;
        double targetMul = info.multiplier;
        if (fn < 2) return 1.0;
        return Math.pow(targetMul, 1.0 / fn);
    }

    /**
     * Dividing by 1/max(1, formNumber) is the same as multiplying by the step count, so step 2.0
     * at formNumber 3 gives 6000. Zero or negative form numbers count as 1.
     */
    public static int calculateFormulaPrice(double stepMultiplier, int formNumber) {
        double activeMultiplier = 1.0 / Math.max(1, formNumber);
        return (int) Math.round((stepMultiplier / activeMultiplier) * 1000.0);
    }

    /**
     * Returns true, failing open, when the limiter is disabled, the game style is not linear,
     * stats or quest data are null, or anything throws.
     */
    public static boolean isFormUnlocked(StatsData stats, String character, String category, int level) {
        if (!ValbeVoConfig.isFormSagaLimiterEnabled() || !GameStyleManager.isLinear()) return true;
        if (stats == null) return true;

        try {
            // Has to run before canUnlockForm, because getLimitInfo reads the Majin context that
            // this call sets.
            MajinFormSwapper.setContextFromStats(stats);
            if ("majin".equalsIgnoreCase(character) && "superforms".equalsIgnoreCase(category)) {
                // An Evil Majin always gets superforms levels 1 and 2, whatever the quest
                // progress.
                if (stats.getCharacter() instanceof IMajinCharacter m && m.isEvilMajin() && level <= 2) {
                    return true;
                }
            }

            PlayerQuestData questData = stats.getPlayerQuestData();
            if (questData == null) return true;
            return canUnlockForm(questData, character, category, level);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The character is used only for the Evil Majin check, and category is not read at all. The
     * requirement itself is looked up by formName alone. The same fail-open returns apply as in
     * isFormUnlocked.
     */
    public static boolean canUnlockForm(StatsData stats, String character, String category, String formName) {
        if (!ValbeVoConfig.isFormSagaLimiterEnabled() || !GameStyleManager.isLinear()) return true;
        if (stats == null) return true;

        try {
            MajinFormSwapper.setContextFromStats(stats);
            if ("majin".equalsIgnoreCase(character)) {
                if (stats.getCharacter() instanceof IMajinCharacter m) {
                    // An Evil Majin always gets evil and fat, before any quest data is read.
                    if (m.isEvilMajin() && ("evil".equalsIgnoreCase(formName) || "fat".equalsIgnoreCase(formName))) {
                        return true;
                    }
                }
            }

            PlayerQuestData questData = stats.getPlayerQuestData();
            if (questData == null) return true;
            return canUnlockFormByName(questData, formName);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Only formName is used. The result is an empty string when the name has no entry or a null
     * saga. Otherwise it is a red-coloured text naming the quest number and saga id, for example
     * quest 15 of android_saga for perfect.
     */
    public static String getBlockMessage(String character, String category, String formName) {
        FormLimitInfo info = getFormLimitInfo(formName);
        if (info != null && info.sagaId != null) {
            return "§c[Majin] Requisito de Saga: complete a missao " + info.questNumber +
                   " de " + info.sagaId + " para liberar esta forma!";
        }
        return "";
    }

    /**
     * Checks only the enabled flag, not the game style, so it can block even when the StatsData
     * overload would have returned early. It passes when there is no entry or the entry has no
     * saga.
     */
    public static boolean canUnlockForm(PlayerQuestData questData, String character, String category, int level) {
        if (!ValbeVoConfig.isFormSagaLimiterEnabled()) return true;
        if (questData == null) return true;

        FormLimitInfo limit = getLimitInfo(character, category, level);
        if (limit == null || limit.sagaId == null) return true;

        boolean precisionMode = ValbeVoConfig.isFormSagaLimiterPrecision();
        return checkProgress(questData, limit.sagaId, limit.questNumber, precisionMode);
    }

    /**
     * Name-based counterpart of the level-based check, with the same pass conditions on a missing
     * entry or a null saga.
     */
    public static boolean canUnlockFormByName(PlayerQuestData questData, String formName) {
        if (!ValbeVoConfig.isFormSagaLimiterEnabled()) return true;
        if (questData == null) return true;

        FormLimitInfo limit = getFormLimitInfo(formName);
        if (limit == null || limit.sagaId == null) return true;

        boolean precisionMode = ValbeVoConfig.isFormSagaLimiterPrecision();
        return checkProgress(questData, limit.sagaId, limit.questNumber, precisionMode);
    }

    /**
     * Quest ids are matched by the prefix saga id followed by a colon, so only ids of exactly that
     * saga count. Both completed and accepted sets may be null and are then skipped.
     */
    private static boolean checkProgress(PlayerQuestData questData, String targetSagaId, int targetQuestNumber, boolean precisionMode) {
        if (questData == null || targetSagaId == null) return true;

        Set<String> completedIds = questData.getCompletedQuestIds();
        Set<String> acceptedIds = questData.getAcceptedQuestIds();

        boolean hasAnyProgressInSaga = false;
        if (completedIds != null) {
            for (String id : completedIds) { if (id.startsWith(targetSagaId + ":")) { hasAnyProgressInSaga = true; break; } }
        }
        if (!hasAnyProgressInSaga && acceptedIds != null) {
            for (String id : acceptedIds) { if (id.startsWith(targetSagaId + ":")) { hasAnyProgressInSaga = true; break; } }
        }

        // Progresso em qualquer saga posterior liberada destrava a forma
        Integer targetOrder = SAGA_ORDER.get(targetSagaId);
        // Sagas missing from SAGA_ORDER skip this shortcut. The result does not depend on HashMap
        // iteration order, since any matching later saga returns true.
        if (targetOrder != null) {
            for (Map.Entry<String, Integer> entry : SAGA_ORDER.entrySet()) {
                if (entry.getValue() > targetOrder) {
                    String nextSagaId = entry.getKey();
                    // A later saga counts only if it is not locked and has at least one completed
                    // or accepted quest.
                    if (!questData.isSagaLocked(nextSagaId)) {
                        boolean hasProgress = false;
                        if (completedIds != null) { for (String id : completedIds) { if (id.startsWith(nextSagaId + ":")) { hasProgress = true; break; } } }
                        if (!hasProgress && acceptedIds != null) { for (String id : acceptedIds) { if (id.startsWith(nextSagaId + ":")) { hasProgress = true; break; } } }
                        if (hasProgress) return true;
                    }
                }
            }
        }

        // Without precision, the target saga being unlocked is enough, as is any completed or
        // accepted quest in it, whatever its number.
        if (!precisionMode) {
            if (!questData.isSagaLocked(targetSagaId)) return true;
            if (completedIds != null) { for (String id : completedIds) { if (id.startsWith(targetSagaId + ":")) return true; } }
            if (acceptedIds != null) { for (String id : acceptedIds) { if (id.startsWith(targetSagaId + ":")) return true; } }
            return false;

        } else {
            // With precision, the highest completed quest number in the target saga must reach
            // targetQuestNumber. For a target of android_saga 8, a completed android_saga:quest7
            // gives 7 and does not pass on its own.
            int highestCompleted = 0;
            if (completedIds != null) {
                for (String id : completedIds) {
                    if (id.startsWith(targetSagaId + ":")) {
                        int num = parseQuestNumber(id);
                        if (num > highestCompleted) highestCompleted = num;
                    }
                }
            }
            if (highestCompleted >= targetQuestNumber) return true;

            // An accepted quest at or beyond the target also passes. Continuing the example above,
            // an accepted android_saga:quest8 parses to 8 and returns true.
            if (acceptedIds != null) {
                for (String id : acceptedIds) {
                    if (id.startsWith(targetSagaId + ":")) {
                        if (parseQuestNumber(id) >= targetQuestNumber) return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Keeps every digit after the first colon and concatenates them, so buu_saga:12b3 gives 123.
     * An id without a colon is read whole. No digits, a null id, or a number too large for an int
     * all give 0, since the exception is caught.
     */
    private static int parseQuestNumber(String questId) {
        try {
            int colonIdx = questId.indexOf(':');
            String rawStr = colonIdx >= 0 ? questId.substring(colonIdx + 1) : questId;
            String numStr = rawStr.replaceAll("[^0-9]", "");
            if (numStr.isEmpty()) return 0;
            return Integer.parseInt(numStr);
        } catch (Exception e) {
            return 0;
        }
    }
}
