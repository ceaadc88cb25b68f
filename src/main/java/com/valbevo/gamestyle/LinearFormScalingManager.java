/*
 * Maps form names to damage multipliers for the linear game style and moves players through tiers
 * of forms whose multiplier rises as they progress. Fixed forms use one multiplier from
 * FIXED_FORM_MULTIPLIERS, and range forms use a RangeFormConfig whose steps are picked by the
 * player's stored tier. getLinearMultiplier is the main entry: for a ServerPlayer it first calls
 * checkAndProgressTier, which can raise the tier in FormTierSavedData and push the player's whole
 * tier map through ArcosianNetwork. It then reads the tier back and returns the step's multiplier,
 * falling back to the fixed table. The tier map sent over the network is kept in CLIENT_TIERS by
 * setClientTiers, and getPlayerTier reads it there when the level check succeeds.
 */
package com.valbevo.gamestyle;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.SyncPlayerFormTiersS2C;
import com.valbevo.sagas.FormSagaLimiter;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.extras.FormMasteries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LinearFormScalingManager {

    /**
     * One tier of a range form: the multiplier it grants and the saga plus quest number that must
     * be reached before a player can move into it.
     */
    public static class FormTierStep {
        public final int tier;
        public final double multiplier;
        public final String requiredSaga;
        public final int requiredQuest;
        public final String label;

        public FormTierStep(int tier, double multiplier, String requiredSaga, int requiredQuest, String label) {
            this.tier = tier;
            this.multiplier = multiplier;
            this.requiredSaga = requiredSaga;
            this.requiredQuest = requiredQuest;
            this.label = label;
        }
    }

    /**
     * A range form keyed by race and form name, with its tiers held in steps in the order given.
     * getMaxTier and the fallbacks in getStep treat the last step as the highest tier, so steps
     * must be passed in rising tier order.
     */
    public static class RangeFormConfig {
        public final String race;
        public final String group;
        public final String formName;
        public final String displayName;
        public final List<FormTierStep> steps = new ArrayList<>();

        public RangeFormConfig(String race, String group, String formName, String displayName, FormTierStep... steps) {
            this.race = race.toLowerCase(Locale.ROOT);
            this.group = group.toLowerCase(Locale.ROOT);
            this.formName = formName.toLowerCase(Locale.ROOT);
            this.displayName = displayName;
            Collections.addAll(this.steps, steps);
        }

        /**
         * Returns the step whose tier matches exactly, or else clamps. For Mecha (tiers 1 and 2),
         * getStep(2) gives the 100x step, getStep(0) gives the first 80x step, and getStep(5)
         * gives the last 100x step. Returns null only when there are no steps.
         */
        public FormTierStep getStep(int tier) {
            for (FormTierStep s : steps) {
                if (s.tier == tier) return s;
            }
            if (tier <= 1 && !steps.isEmpty()) return steps.get(0);
            if (!steps.isEmpty()) return steps.get(steps.size() - 1);
            return null;
        }

        public int getMaxTier() {
            // Reads the tier of the last step, so an empty config counts as tier 1. Frost demon
            // fullpower gives 3.
            return steps.isEmpty() ? 1 : steps.get(steps.size() - 1).tier;
        }
    }

    /**
     * Range configs, each stored twice: under "race:form" and under "*:form". The second key is
     * shared across races, so the config registered last for a form name holds it. Namekian
     * fullpower, registered after frost demon fullpower, owns "*:fullpower".
     */
    private static final Map<String, RangeFormConfig> RANGE_FORMS = new HashMap<>();
    /**
     * Lower-cased form name to its single multiplier. A key of the form "race_form", such as
     * human_fullpower, also stops getRangeConfig from falling back to the wildcard for that race.
     */
    private static final Map<String, Double> FIXED_FORM_MULTIPLIERS = new HashMap<>();
    /**
     * Tier per lower-cased form name for the local player, filled only by setClientTiers. Missing
     * names read as tier 1.
     */
    private static final Map<String, Integer> CLIENT_TIERS = new HashMap<>();

    static {
        // Forms with completely fixed multipliers
        registerFixed("oozaru", 10.0);
        registerFixed("falsesupersaiyan", 30.0);
        registerFixed("supersaiyan", 50.0);
        registerFixed("supersaiyangrade2", 65.0);
        registerFixed("supersaiyangrade3", 75.0);
        registerFixed("supersaiyanmastered", 50.0);
        registerFixed("supersaiyan2", 100.0);
        registerFixed("supersaiyan3", 300.0);
        registerFixed("supersaiyangod", 350.0);
        registerFixed("supersaiyangodritual", 350.0);
        registerFixed("ssjgod", 350.0);
        registerFixed("supersaiyanblue", 400.0);
        registerFixed("ssjblue", 400.0);
        registerFixed("goldenoozaru", 350.0);
        registerFixed("supersaiyan4", 400.0);
        registerFixed("ikari", 10.0);
        registerFixed("ssjhybrid", 80.0);
        registerFixed("ssjfullpower", 400.0);
        registerFixed("semiperfect", 50.0);
        registerFixed("ultraperfect", 400.0);
        registerFixed("xenofp", 300.0);
        registerFixed("xenomax", 400.0);
        registerFixed("second", 0.3);
        registerFixed("third", 0.6);
        registerFixed("final", 1.0);
        registerFixed("metalcore", 400.0);
        registerFixed("solaris", 400.0);
        registerFixed("overdrive", 300.0);
        registerFixed("shiyoken", 80.0);
        registerFixed("shin_shiyoken", 300.0);
        registerFixed("chou_shiyoken", 400.0);
        registerFixed("androidbase", 2.0);
        registerFixed("fusedandroid", 400.0);
        registerFixed("super", 300.0);
        registerFixed("ultra", 400.0);
        registerFixed("innocencedemon", 85.0);
        registerFixed("giantinnocencedemon", 300.0);
        registerFixed("superdemon", 400.0);
        registerFixed("buffednamek", 400.0);
        registerFixed("buffed", 10.0);
        registerFixed("outofcontrol", 50.0);
        registerFixed("super_glind", 100.0);
        registerFixed("absorption", 300.0);
        registerFixed("trueform", 400.0);
        registerFixed("darkking", 300.0);
        registerFixed("timepower_darkking", 400.0);
        registerFixed("timepower_realmoflight", 400.0);
        registerFixed("x2", 2.0);
        registerFixed("x3", 3.0);
        registerFixed("x4", 4.0);
        registerFixed("x10", 10.0);
        registerFixed("x20", 20.0);
        registerFixed("ultimate", 200.0);

        // Tier labels and display names are only used in chat text. Progression is decided by
        // requiredSaga and requiredQuest.
        registerRange(new RangeFormConfig("frostdemon", "evolutionforms", "fullpower", "100% Full Power",
            new FormTierStep(1, 10.0, "saiyan_saga", 1, "Saga Saiyajin (10x)"),
            new FormTierStep(2, 50.0, "frieza_saga", 1, "Saga Freeza (50x)"),
            new FormTierStep(3, 100.0, "android_saga", 1, "Saga Android (100x)")
        ));
        registerRange(new RangeFormConfig("frostdemon", "evolutionforms", "fifth", "Quinta Forma (Cooler)",
            new FormTierStep(1, 300.0, "movies_saga", 1, "Saga Filmes (300x)"),
            new FormTierStep(2, 400.0, "daima_saga", 1, "Saga Daima (400x)")
        ));
        registerRange(new RangeFormConfig("frostdemon", "legendaryforms", "mecha", "Mecha Frieza",
            new FormTierStep(1, 80.0, "android_saga", 1, "Início Android (80x)"),
            new FormTierStep(2, 100.0, "android_saga", 10, "Fim Android (100x)")
        ));
        registerRange(new RangeFormConfig("frostdemon", "legendaryforms", "metal", "Metal Cooler",
            new FormTierStep(1, 300.0, "movies_saga", 1, "Saga Filmes (300x)"),
            new FormTierStep(2, 400.0, "buu_saga", 1, "Saga Buu (400x)")
        ));
        registerRange(new RangeFormConfig("saiyan", "legendaryforms", "saiyanmutant", "Saiyan Mutant Super",
            new FormTierStep(1, 80.0, "frieza_saga", 1, "Saga Freeza (80x)"),
            new FormTierStep(2, 150.0, "android_saga", 1, "Saga Android (150x)"),
            new FormTierStep(3, 300.0, "buu_saga", 1, "Saga Buu (300x)")
        ));
        registerRange(new RangeFormConfig("bioandroid", "bioevolution", "perfect", "Forma Perfeita",
            new FormTierStep(1, 80.0, "android_saga", 8, "Torneio Cell (80x)"),
            new FormTierStep(2, 100.0, "android_saga", 15, "Perfeição Total (100x)")
        ));
        registerRange(new RangeFormConfig("bioandroid", "bioevolution", "superperfect", "Super Perfeito",
            new FormTierStep(1, 150.0, "android_saga", 15, "Renascimento (150x)"),
            new FormTierStep(2, 300.0, "buu_saga", 1, "Saga Buu (300x)")
        ));
        registerRange(new RangeFormConfig("bioandroid", "legendaryforms", "xeno", "Xeno Cell",
            new FormTierStep(1, 80.0, "android_saga", 1, "Início Android (80x)"),
            new FormTierStep(2, 150.0, "buu_saga", 1, "Saga Buu (150x)")
        ));
        registerRange(new RangeFormConfig("human", "superforms", "buffed", "Musculoso",
            new FormTierStep(1, 10.0, "saiyan_saga", 1, "Saga Saiyajin (10x)"),
            new FormTierStep(2, 50.0, "frieza_saga", 1, "Saga Freeza (50x)")
        ));
        // Registered here so a human asking for "fullpower" is not handed another race's fullpower
        // config through the wildcard key.
        registerFixed("human_fullpower", 100.0);
        registerRange(new RangeFormConfig("human", "androidforms", "superandroid", "Super Android",
            new FormTierStep(1, 50.0, "android_saga", 1, "Saga Android (50x)"),
            new FormTierStep(2, 150.0, "android_saga", 10, "Avanço Android (150x)"),
            new FormTierStep(3, 300.0, "buu_saga", 1, "Saga Buu (300x)")
        ));
        registerRange(new RangeFormConfig("majin", "pureforms", "kid", "Kid Boo",
            new FormTierStep(1, 1.0, "buu_saga", 1, "Início Buu (1x)"),
            new FormTierStep(2, 2.0, "buu_saga", 30, "Fim Buu (2x)")
        ));
        registerRange(new RangeFormConfig("majin", "pureforms", "evil", "Evil Boo",
            new FormTierStep(1, 10.0, "buu_saga", 1, "Início Buu (10x)"),
            new FormTierStep(2, 50.0, "buu_saga", 15, "Meio Buu (50x)"),
            new FormTierStep(3, 100.0, "buu_saga", 30, "Fim Buu (100x)")
        ));
        registerRange(new RangeFormConfig("namekian", "superforms", "giant", "Gigante",
            new FormTierStep(1, 1.0, "classic_saga", 1, "Saga Clássica (1x)"),
            new FormTierStep(2, 10.0, "saiyan_saga", 1, "Saga Saiyajin (10x)")
        ));
        registerRange(new RangeFormConfig("namekian", "superforms", "fullpower", "Namek Poder Total",
            new FormTierStep(1, 50.0, "frieza_saga", 1, "Saga Freeza (50x)"),
            new FormTierStep(2, 150.0, "android_saga", 1, "Saga Android (150x)")
        ));
        registerRange(new RangeFormConfig("namekian", "superforms", "supernamekian", "Super Namekuseijin",
            new FormTierStep(1, 300.0, "android_saga", 1, "Fusão Kami (300x)"),
            new FormTierStep(2, 400.0, "buu_saga", 1, "Potencial Máximo (400x)")
        ));
        registerRange(new RangeFormConfig("namekian", "legendaryforms", "evilnamek", "Namekuseijin Maligno",
            new FormTierStep(1, 85.0, "frieza_saga", 1, "Saga Freeza (85x)"),
            new FormTierStep(2, 150.0, "android_saga", 1, "Saga Android (150x)"),
            new FormTierStep(3, 300.0, "buu_saga", 1, "Saga Buu (300x)")
        ));
        registerRange(new RangeFormConfig("namekian", "legendaryforms", "evilgiantnamek", "Gigante Maligno",
            new FormTierStep(1, 95.0, "frieza_saga", 1, "Saga Freeza (95x)"),
            new FormTierStep(2, 160.0, "android_saga", 1, "Saga Android (160x)"),
            new FormTierStep(3, 310.0, "buu_saga", 1, "Saga Buu (310x)")
        ));
        registerRange(new RangeFormConfig("glind", "legendaryforms", "transcended", "Transcendido",
            new FormTierStep(1, 80.0, "frieza_saga", 1, "Saga Freeza (80x)"),
            new FormTierStep(2, 200.0, "buu_saga", 1, "Saga Buu (200x)")
        ));
    }

    private static void registerFixed(String formName, double multiplier) {
        FIXED_FORM_MULTIPLIERS.put(formName.toLowerCase(Locale.ROOT), multiplier);
    }

    private static void registerRange(RangeFormConfig config) {
        // Both keys point to the same object, and the wildcard put replaces any earlier config
        // with the same form name.
        RANGE_FORMS.put(config.race + ":" + config.formName, config);
        RANGE_FORMS.put("*:" + config.formName, config);
    }

    public static RangeFormConfig getRangeConfig(String race, String formName) {
        if (formName == null) return null;
        // A null race becomes "*", so the first lookup already hits the wildcard key.
        String r = race != null ? race.toLowerCase(Locale.ROOT) : "*";
        String f = formName.toLowerCase(Locale.ROOT);
        // Example: race "Saiyan" and form "FullPower" miss "saiyan:fullpower". "saiyan_fullpower"
        // is not fixed, so the namekian fullpower config is returned from "*:fullpower".
        RangeFormConfig config = RANGE_FORMS.get(r + ":" + f);
        if (config != null) return config;
        // If the race has no entry of its own, the wildcard entry is used. So any race, or a null
        // race, still gets a config for a registered form name, unless the race has a fixed entry
        // of its own for the form, such as human_fullpower.
        if (FIXED_FORM_MULTIPLIERS.containsKey(r + "_" + f)) return null;
        return RANGE_FORMS.get("*:" + f);
    }

    /**
     * Replaces the whole cache rather than merging. A null map just clears it, so every form reads
     * as tier 1.
     */
    public static void setClientTiers(Map<String, Integer> tiers) {
        CLIENT_TIERS.clear();
        if (tiers != null) CLIENT_TIERS.putAll(tiers);
    }

    /**
     * Tiers start at 1: a null player or form, or a player that is neither on the first branch nor
     * a ServerPlayer, yields 1.
     */
    public static int getPlayerTier(Player player, String formName) {
        if (player == null || formName == null) return 1;
        String f = formName.toLowerCase(Locale.ROOT);
        if (player.m_9236_().m_5776_()) {
            return CLIENT_TIERS.getOrDefault(f, 1);
        } else if (player instanceof ServerPlayer sp) {
            // Tiers are always read from the saved data of the Level.f_46428_ level, whichever
            // level the player is in, keyed by the player's m_20148_ value.
            FormTierSavedData data = FormTierSavedData.get(sp.m_20194_().m_129880_(Level.f_46428_));
            return data.getTier(sp.m_20148_(), f);
        }
        return 1;
    }

    public static void setPlayerTier(ServerPlayer player, String formName, int tier) {
        if (player == null || formName == null) return;
        String f = formName.toLowerCase(Locale.ROOT);
        FormTierSavedData data = FormTierSavedData.get(player.m_20194_().m_129880_(Level.f_46428_));
        data.setTier(player.m_20148_(), f, tier);
        // Sends the player's full tier map, not only the changed form, so the receiver can replace
        // its cache as a whole.
        ArcosianNetwork.sendToPlayer(player, new SyncPlayerFormTiersS2C(data.getAllTiers(player.m_20148_())));
    }

    public static void syncAllTiers(ServerPlayer player) {
        if (player == null) return;
        FormTierSavedData data = FormTierSavedData.get(player.m_20194_().m_129880_(Level.f_46428_));
        ArcosianNetwork.sendToPlayer(player, new SyncPlayerFormTiersS2C(data.getAllTiers(player.m_20148_())));
    }

    /**
     * Moves a form up by at most one tier per call, and only if every check passes. The checks run
     * in order: a range config exists, the tier is below max, the quest or saga gate is met, and
     * mastery has reached 1000. Returns true only when the tier was raised.
     */
    public static boolean checkAndProgressTier(ServerPlayer player, StatsData statsData, String race, String category, String formName) {
        if (player == null || statsData == null || formName == null) return false;
        RangeFormConfig config = getRangeConfig(race, formName);
        if (config == null) return false;

        int currentTier = getPlayerTier(player, formName);
        // A player already at or above the last tier stops here, so getStep's clamping never lets
        // a tier go past the last one.
        if (currentTier >= config.getMaxTier()) return false;

        FormTierStep nextStep = config.getStep(currentTier + 1);
        if (nextStep == null) return false;

        // Check Quest requirements
        PlayerQuestData questData = statsData.getPlayerQuestData();
        if (questData == null) return false;

        // A quest-based unlock is looked up under the form name with a tier suffix. For example,
        // fullpower moving to tier 2 checks "fullpower_t2". A name with no such entry falls back to
        // the step's saga and quest.
        String tierName = formName + "_t" + nextStep.tier;
        // The tier-named limit is consulted only when FormSagaLimiter knows that name. Otherwise
        // unlockedByQuest stays false and the saga path below decides.
        boolean unlockedByQuest = FormSagaLimiter.getFormLimitInfo(tierName) != null
            && FormSagaLimiter.canUnlockFormByName(questData, tierName);
        if (!unlockedByQuest) {
            if (nextStep.requiredSaga != null) {
                // A saga counts as reached if it is unlocked, or if any completed quest id starts
                // with "saga:", such as "android_saga:3".
                boolean sagaUnlocked = !questData.isSagaLocked(nextStep.requiredSaga);
                if (!sagaUnlocked) {
                    boolean hasCompleted = questData.getCompletedQuestIds().stream()
                        .anyMatch(id -> id.startsWith(nextStep.requiredSaga + ":"));
                    if (!hasCompleted) return false;
                }
                // A step past the saga's first quest also needs that quest completed.
                if (nextStep.requiredQuest > 1 && !questData.isQuestCompleted(PlayerQuestData.sagaQuestKey(nextStep.requiredSaga, nextStep.requiredQuest))) return false;
            } else {
                // A step with no saga can only be reached through the tier-named quest unlock.
                return false;
            }
        }

        // Check Mastery requirement
        com.dragonminez.common.stats.character.Character character = statsData.getCharacter();
        if (character == null || character.getFormMasteries() == null) return false;
        FormMasteries mastery = character.getFormMasteries();
        // Mastery must reach 1000 in the given category for this form before advancing. Anything
        // lower keeps the current tier.
        if (mastery.getMastery(category, formName) < 1000.0) {
            return false;
        }

        // Progress to next tier!
        int nextTier = currentTier + 1;
        // The tier is saved and synced before mastery is cleared, so the form must climb back to
        // 1000 mastery for the next tier.
        setPlayerTier(player, formName, nextTier);

        // Reset mastery back to 0%
        mastery.setMastery(category, formName, 0.0, 1000.0);

        // The chat message shows the new tier number and the multiplier of the step just entered.
        player.m_213846_(Component.m_237113_("§6§l[Evolução de Forma] §bSua forma §e" +
            config.displayName + " §bfoi aprimorada para o §aNível " + nextTier + " (" + nextStep.multiplier + "x)§b! §7A maestria foi reiniciada para 0%."));
        return true;
    }

    /**
     * Returns null when the game style is not linear, for no form or "base", and for a form found
     * in neither table; callers then fall back to their own scaling. Range forms are checked
     * before the human fullpower case and the fixed table.
     */
    public static Double getLinearMultiplier(StatsData statsData, String race, String category, String activeForm, String baseForm) {
        if (!GameStyleManager.isLinear()) return null;
        if (activeForm == null || activeForm.isEmpty() || "base".equalsIgnoreCase(activeForm)) return null;
        String f = activeForm.toLowerCase(Locale.ROOT);

        // 1. Check Range forms (like Frost Demon, Human Buffed)
        RangeFormConfig rangeConfig = getRangeConfig(race, f);
        if (rangeConfig != null) {
            Player player = statsData != null ? statsData.getPlayer() : null;
            if (player instanceof ServerPlayer sp) {
                // Progression is a side effect of asking for a multiplier. The tier is read after
                // this call, so a promotion applies at once.
                checkAndProgressTier(sp, statsData, race, category, f);
            }
            // A non-server player reads its tier from CLIENT_TIERS, or gets 1 when statsData is
            // null, so those callers get the cached or first-tier multiplier.
            int tier = getPlayerTier(player, f);
            // Example: frost demon fullpower at stored tier 2 returns 50.0. A stored tier above
            // the max still returns the last step's multiplier.
            FormTierStep step = rangeConfig.getStep(tier);
            if (step != null) {
                return step.multiplier;
            }
        }

        // Human FullPower (fixed boost if not part of range)
        if ("human".equalsIgnoreCase(race) && "fullpower".equalsIgnoreCase(f)) {
            // Reached because getRangeConfig returns null for human fullpower through the
            // human_fullpower entry. The fixed table has no plain "fullpower" key that could give
            // this value.
            return 100.0;
        }

        // 2. Fallback to fixed forms
        Double stackMult = FIXED_FORM_MULTIPLIERS.get(f);
        // Looked up by the bare form name, so a "race_form" entry like human_fullpower is never
        // matched here.
        if (stackMult != null) {
            return stackMult;
        }

        return null;
    }

    /**
     * Looks only at the fixed table, so range forms always give null here, whatever the player's
     * tier. Unlike getLinearMultiplier, it does not reject "base" itself, but "base" has no entry
     * and so returns null too.
     */
    public static Double getLinearStackMultiplier(StatsData statsData, String race, String activeForm, String baseForm) {
        if (!GameStyleManager.isLinear()) return null;
        if (activeForm == null || activeForm.isEmpty()) return null;
        String f = activeForm.toLowerCase(Locale.ROOT);

        Double m = FIXED_FORM_MULTIPLIERS.get(f);
        if (m != null) return m;

        // Only return if it is in FIXED_FORM_MULTIPLIERS
        return null;
    }
}
