/*
 * Reworks how StatsData computes training-point and form multipliers, and how it computes level
 * and stat-purchase figures. Return-value hooks adjust the TP multipliers: Arcosian overrides,
 * alignment and per-player bonuses, a bonus for each extra active multiplier, and caps at 100.
 * Other return-value hooks adjust form multipliers for the race base form, the legendary group and
 * the linear game style. Replaced methods recompute level, remaining points, increase limits and
 * TP costs from the six-stat sum in long arithmetic. Hooks read the target's getters through
 * shadow declarations, so a hook that calls getTpClassMultiplier sees the value after that
 * method's own hook. Each injected hook swallows exceptions, which leaves the original result in
 * place.
 */
package com.valbevo.mixin;

import com.valbevo.BaseFormConfig;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.gamestyle.GameStyleManager;
import com.valbevo.gamestyle.LinearFormScalingManager;
import com.valbevo.tp.PlayerTPManager;
import com.valbevo.war.WarTeamManager;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.config.TpSource;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Stats;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StatsData.class, remap = false)
public abstract class StatsDataMixin {

    // ── STATE ACCESSORS ──────────────────────────────────────────────────────

    @Shadow public abstract com.dragonminez.common.stats.character.Character getCharacter();

    @Shadow public abstract Stats getStats();

    @Shadow public abstract int getConfiguredMaxValue();

    @Shadow public abstract int getInitialTotalStats();

    @Shadow public abstract boolean isMaxLevelValueInsteadOfStats();

    @Shadow public abstract int getCurrentStatValue(String statName);

    @Shadow public abstract int getSingleStatCost(int currentTotal);

    @Shadow public abstract Player getPlayer();

    @Shadow public abstract PlayerQuestData getPlayerQuestData();

    /**
     * Long form of the total-stat ceiling; the rewritten methods compare the long six-stat sum
     * against it, so totals above the int range are not cut short.
     */
    @Shadow private native long getConfiguredMaxTotalStatsRaw();

    @Shadow public abstract double getTpClassMultiplier();

    @Shadow public abstract double getTpFrostDemonMultiplier();

    @Shadow public abstract double getTpGlobalMultiplier();

    @Shadow public abstract double getFormMultiplier(String stat);

    @Shadow public abstract double getStackFormMultiplier(String stat);

    @Shadow private native double getBaseFormMultiplier(FormConfig.FormData formData, String stat);

    // ── HELPER METHODS ───────────────────────────────────────────────────────

    private boolean isArcosian(com.dragonminez.common.stats.character.Character character) {
        // A null character never counts as Arcosian; otherwise either the race id or the race name
        // may match either spelling, ignoring case.
        if (character == null) return false;
        String raceId = character.getRace();
        String raceName = character.getRaceName();
        return "frostdemon".equalsIgnoreCase(raceId) || "frostdemon".equalsIgnoreCase(raceName) ||
               "arcosian".equalsIgnoreCase(raceId) || "arcosian".equalsIgnoreCase(raceName);
    }

    // ── ARCOSIAN UNIQUE-CLASS FIXES ──────────────────────────────────────────

    @Inject(method = "getTpClassMultiplier", at = @At("RETURN"), cancellable = true)
    private void enforceUniqueClassMultiplier(CallbackInfoReturnable<Double> cir) {
        // Arcosians always get 1.0 here, so their class multiplier never counts as active in the
        // additive and source fixes below.
        try {
            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character != null && isArcosian(character)) {
                cir.setReturnValue(1.0D); // Force neutral multiplier
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getRaceTpCostMultiplier", at = @At("RETURN"), cancellable = true)
    private void enforceArcosianTpCostMultiplier(CallbackInfoReturnable<Double> cir) {
        try {
            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character != null && isArcosian(character)) {
                cir.setReturnValue(1.0D); // Force neutral TP cost multiplier
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getTpFrostDemonMultiplier", at = @At("RETURN"), cancellable = true)
    private void enforceArcosianRacialSkillMultiplier(CallbackInfoReturnable<Double> cir) {
        try {
            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character != null && isArcosian(character)) {
                // A fixed 8.0 for Arcosians is above 1.0, so it always counts as active in the
                // additive and source counts.
                cir.setReturnValue(8.0D); // Force fixed racial multiplier
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getTpGlobalMultiplier", at = @At("RETURN"), cancellable = true)
    private void addPerPlayerTpMultiplier(CallbackInfoReturnable<Double> cir) {
        try {
            double baseReturn = cir.getReturnValue();
            com.dragonminez.common.stats.character.Character character = getCharacter();
            double currentModifier = baseReturn;

            // Arcosians get a floor of 2.0: an original 1.5 becomes 2.0, while 3.0 stays 3.0.
            if (character != null && isArcosian(character)) {
                if (currentModifier < 2.0D) {
                    currentModifier = 2.0D;
                }
            }
            
            double playerBonus = PlayerTPManager.getPlayerBonus(getPlayer());
            
            // For non-Arcosians with a known race, a positive alignment multiplier replaces the
            // original value outright instead of multiplying it. It comes from the player when one
            // exists, otherwise from a race default for this StatsData; a value of zero or below
            // keeps the original.
            if (character != null && character.getRace() != null && !isArcosian(character)) {
                double alignMult = 1.0D;
                if (getPlayer() != null) {
                    alignMult = WarTeamManager.getAlignmentMultiplier(getPlayer());
                } else {
                    alignMult = WarTeamManager.getRaceInitialMultiplier((StatsData)(Object)this);
                }
                
                if (alignMult > 0.0D) {
                    currentModifier = alignMult;
                }
            }
            
            // The per-player bonus is added last on every path: for a non-Arcosian with original
            // 1.5, alignment 3.0 and bonus 0.5, the result is 3.5.
            if (playerBonus != 0.0D) {
                currentModifier += playerBonus;
            }
            
            cir.setReturnValue(currentModifier);
        } catch (Exception ignored) {}
    }

    @Inject(method = "getTpAdditiveMultiplier", at = @At("RETURN"), cancellable = true)
    private void fixAdditiveTpLoss(CallbackInfoReturnable<Double> cir) {
        try {
            double additive = cir.getReturnValue();
            // Counts how many of the three multipliers exceed 1.0, as returned after their own
            // hooks. For an Arcosian, class (1.0) is inactive while frost demon (8.0) and global
            // (at least 2.0) are active, giving two.
            int activeMultipliers = 0;
            if (getTpClassMultiplier() > 1.0D) activeMultipliers++;
            if (getTpFrostDemonMultiplier() > 1.0D) activeMultipliers++;
            if (getTpGlobalMultiplier() > 1.0D) activeMultipliers++;

            // Each active multiplier after the first adds 1.0: an additive value of 3.0 with all
            // three active becomes 5.0. The result is then capped at 100.
            if (activeMultipliers > 1) {
                additive += (activeMultipliers - 1.0D);
            }

            if (additive > 100.0D) additive = 100.0D;
            cir.setReturnValue(additive);
        } catch (Exception ignored) {}
    }

    @Inject(method = "getTpTotalMultiplier", at = @At("RETURN"), cancellable = true)
    private void capTpTotalMultiplier(CallbackInfoReturnable<Double> cir) {
        try {
            double total = cir.getReturnValue();
            // Only totals above 100 change, and they clamp to exactly 100.
            if (total > 100.0D) {
                cir.setReturnValue(100.0D);
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getTotalMultiplier", at = @At("RETURN"), cancellable = true)
    private void fixKaiokenStackMultiplier(String stat, CallbackInfoReturnable<Double> cir) {
        try {
            double formMult = getFormMultiplier(stat);
            double stackMult = getStackFormMultiplier(stat);
            
            // Applies only when the server is set to add multipliers rather than multiply them,
            // and both the form and stack-form multipliers exceed 1.0. The total then gains 1.0,
            // so 2.5 becomes 3.5.
            boolean isStacking = formMult > 1.0D && stackMult > 1.0D && !ConfigManager.getServerConfig().getGameplay().getMultiplicationInsteadOfAdditionForMultipliers();
            
            if (isStacking) {
                cir.setReturnValue(cir.getReturnValue() + 1.0D);
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getTpSourceMultiplier", at = @At("RETURN"), cancellable = true)
    private void fixSourceTpLoss(TpSource source, CallbackInfoReturnable<Double> cir) {
        try {
            double sourceMult = cir.getReturnValue();
            // Uses the same count, the same +1 for each extra active multiplier and the same 100
            // cap as the additive fix; the source argument does not affect the result.
            int activeMultipliers = 0;
            if (getTpClassMultiplier() > 1.0D) activeMultipliers++;
            if (getTpFrostDemonMultiplier() > 1.0D) activeMultipliers++;
            if (getTpGlobalMultiplier() > 1.0D) activeMultipliers++;

            if (activeMultipliers > 1) {
                sourceMult += (activeMultipliers - 1.0D);
            }
            if (sourceMult > 100.0D) sourceMult = 100.0D;
            cir.setReturnValue(sourceMult);
        } catch (Exception ignored) {}
    }

    // ── BASE FORM & LEGENDARY FORM OVERRIDES ─────────────────────────────────

    @Inject(method = "getFormMultiplier", at = @At("RETURN"), cancellable = true)
    private void raceBaseFormMult(String stat, CallbackInfoReturnable<Double> cir) {
        try {
            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character == null) return;

            String race = character.getRace();
            if (race == null) return;

            // Only apply when no form is active
            String activeRaceForm = character.getActiveForm();
            // Matches "base" case-sensitively. Because the legendary and linear hooks need a
            // non-base form, this hook never acts when they do.
            boolean noFormActive = (activeRaceForm == null || activeRaceForm.isEmpty() || "base".equals(activeRaceForm));
            if (!noFormActive) return;

            // Skip Energy and Stamina stats
            if ("ENE".equals(stat) || "STM".equals(stat)) return;

            // The per-race base multiplier applies to every stat except ENE and STM. A configured
            // value of exactly 1.0 leaves the original result.
            double baseFormMult = BaseFormConfig.getBaseFormMultiplier(race);
            if (baseFormMult != 1.0d) {
                cir.setReturnValue(baseFormMult);
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getFormMultiplier", at = @At("RETURN"), cancellable = true)
    private void legendaryFormExactMult(String stat, CallbackInfoReturnable<Double> cir) {
        try {
            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character == null) return;

            // Acts only when both a form group and a non-base form are active.
            String activeGroup = character.getActiveFormGroup();
            if (activeGroup == null || activeGroup.isEmpty()) return;

            String formName = character.getActiveForm();
            if (formName == null || formName.isEmpty() || "base".equals(formName)) return;

            // The default group name is replaced by the server's configured legendary group name
            // when that is non-empty. A failure while reading the config keeps the default, and
            // the comparison ignores case.
            String legendaryGroupName = "legendaryforms";
            try {
                GeneralServerConfig serverConfig = ConfigManager.getServerConfig();
                if (serverConfig != null && serverConfig.getMutant() != null) {
                    String configuredName = serverConfig.getMutant().getLegendaryGroupName();
                    if (configuredName != null && !configuredName.isEmpty()) {
                        legendaryGroupName = configuredName;
                    }
                }
            } catch (Exception ignored) {}

            if (!activeGroup.equalsIgnoreCase(legendaryGroupName)) return;

            // Looks up the group by race display name and active group name. A missing group or
            // form leaves the original value.
            FormConfig config = ConfigManager.getFormGroup(character.getRaceName(), activeGroup);
            if (config == null) return;

            FormConfig.FormData formData = config.getForm(formName);
            if (formData == null) return;

            // Returns the form's configured multiplier for the stat as is; uppercasing lets
            // lowercase stat names match. RES averages DEF and STM, so 2.0 and 3.0 give 2.5.
            // Unknown stats give 1.0, and a null stat throws, is swallowed and keeps the original.
            double exactMult = switch (stat.toUpperCase()) {
                case "STR" -> formData.getStrMultiplier();
                case "PWR" -> formData.getPwrMultiplier();
                case "DEF" -> formData.getDefMultiplier();
                case "STM" -> formData.getStmMultiplier();
                case "ENE" -> formData.getEneMultiplier();
                case "SKP" -> formData.getSkpMultiplier();
                case "VIT" -> formData.getVitMultiplier();
                case "RES" -> (formData.getDefMultiplier() + formData.getStmMultiplier()) / 2.0;
                default -> 1.0;
            };

            cir.setReturnValue(exactMult);
        } catch (Exception ignored) {}
    }

    // ── LINEAR FORM MULTIPLIERS ─────────────────────────────────────────────

    @Inject(method = "getFormMultiplier", at = @At("RETURN"), cancellable = true)
    private void linearFormMultiplierHook(String stat, CallbackInfoReturnable<Double> cir) {
        try {
            // Acts only in the linear game style with a non-base form, checked ignoring case. A
            // null or non-positive result from the scaling manager keeps the original value.
            if (!GameStyleManager.isLinear()) return;

            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character == null) return;

            String form = character.getActiveForm();
            if (form == null || form.isEmpty() || "base".equalsIgnoreCase(form)) return;

            String group = character.getActiveFormGroup();
            String race = character.getRaceName();

            Double linearMult = LinearFormScalingManager.getLinearMultiplier((StatsData)(Object)this, race, group, form, stat);
            if (linearMult != null && linearMult > 0.0d) {
                cir.setReturnValue(linearMult);
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getStackFormMultiplier", at = @At("RETURN"), cancellable = true)
    private void linearStackFormMultiplierHook(String stat, CallbackInfoReturnable<Double> cir) {
        try {
            if (!GameStyleManager.isLinear()) return;

            com.dragonminez.common.stats.character.Character character = getCharacter();
            if (character == null) return;

            String stackForm = character.getActiveStackForm();
            // A stack form needs only a non-empty name; there is no "base" exclusion here.
            if (stackForm == null || stackForm.isEmpty()) return;

            String group = character.getActiveStackFormGroup();
            Double linearMult = LinearFormScalingManager.getLinearStackMultiplier((StatsData)(Object)this, group, stackForm, stat);
            if (linearMult != null && linearMult > 0.0d) {
                cir.setReturnValue(linearMult);
            }
        } catch (Exception ignored) {}
    }

    // ── STAT AND LEVEL CALCULATION REWRITES ─────────────────────────────────

    /**
     * @reason Derives the level from stat progress between the initial and configured maximum totals.
     */
    @Overwrite
    public int getLevel() {
        int configuredMax = this.getConfiguredMaxValue();
        // With a level cap of 1 or less, the level is always 1.
        if (configuredMax <= 1) return 1;

        int initialTotal = this.getInitialTotalStats();
        Stats currentStats = this.getStats();
        long currentTotal = 0L;
        if (currentStats != null) {
            currentTotal = (long) currentStats.getStrength() + currentStats.getStrikePower() +
                    currentStats.getResistance() + currentStats.getVitality() +
                    currentStats.getKiPower() + currentStats.getEnergy();
        }

        // Example: cap 100, initial total 30, configured max 1030, current 530. Progress is
        // (530-30)/(1030-30) = 0.5, giving level 1 + floor(0.5*99) = 50.
        long maxTotal = Math.max(initialTotal, this.getConfiguredMaxTotalStatsRaw());
        // Totals below the initial total count as zero progress. The denominator of at least 1
        // prevents division by zero when the max equals the initial total.
        double progress = ((double) Math.max((long) initialTotal, currentTotal) - initialTotal) / (Math.max(1.0d, (double) maxTotal - initialTotal));
        progress = Math.max(0.0d, Math.min(1.0d, progress));

        int level = 1 + (int) Math.floor(progress * (configuredMax - 1));
        return Math.max(1, Math.min(configuredMax, level));
    }

    /**
     * @reason Computes the remaining stat points with long arithmetic, clamped to the int range.
     */
    @Overwrite
    public int getRemainingAssignableStats() {
        // Computed in long so that a ceiling above the int range, such as 5,000,000,000 against a
        // total of 100, clamps to Integer.MAX_VALUE instead of wrapping.
        long maxTotal = this.getConfiguredMaxTotalStatsRaw();
        Stats currentStats = this.getStats();
        long currentTotal = 0L;
        if (currentStats != null) {
            currentTotal = (long) currentStats.getStrength() + currentStats.getStrikePower() +
                    currentStats.getResistance() + currentStats.getVitality() +
                    currentStats.getKiPower() + currentStats.getEnergy();
        }

        long remaining = maxTotal - currentTotal;
        // A total at or past the ceiling leaves nothing to assign.
        if (remaining <= 0L) return 0;
        if (remaining > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        return (int) remaining;
    }

    /**
     * @reason Limits an increase by the remaining total points and, unless disabled, by the per-stat cap.
     */
    @Overwrite
    public int getMaxAllowedIncreaseForStat(String stat, int requestedLevels) {
        // Zero or negative requests always allow nothing.
        if (requestedLevels <= 0) return 0;

        int allowedGlobally = this.getRemainingAssignableStats();
        // Example: 10 requested with 6 points remaining allows 6.
        int levelsToApply = Math.min(requestedLevels, allowedGlobally);

        // When the max-level value is used instead of a per-stat cap, only the global limit
        // applies.
        if (isMaxLevelValueInsteadOfStats()) return levelsToApply;

        int currentStatVal = this.getCurrentStatValue(stat);
        int maxStatVal = this.getConfiguredMaxValue();
        // The per-stat cap compares this stat against the configured max value: cap 50 with the
        // stat at 48 allows at most 2. A stat already above the cap allows 0.
        int allowedLocally = Math.max(0, maxStatVal - currentStatVal);

        return Math.min(levelsToApply, allowedLocally);
    }

    /**
     * @reason Sums per-point costs one by one up to the configured maximum total, saturating at Integer.MAX_VALUE.
     */
    @Overwrite
    public int calculateRecursiveCost(int desiredStat, int unusedParam) {
        // Without server or growth config, any positive request costs Integer.MAX_VALUE and so is
        // unaffordable, while zero or negative requests cost 0.
        if (ConfigManager.getServerConfig() == null || ConfigManager.getServerConfig().getDynamicGrowth() == null) {
            if (desiredStat > 0) return Integer.MAX_VALUE;
            return 0;
        }

        // Manual TP purchases disabled gives the same result as missing config.
        if (!ConfigManager.getServerConfig().getDynamicGrowth().isManualTpPurchasesEnabled()) {
            if (desiredStat > 0) return Integer.MAX_VALUE; 
            return 0;
        }

        long accum = 0L;
        Stats currentStats = this.getStats();
        long baseCurrentTotal = 0L;
        if (currentStats != null) {
            baseCurrentTotal = (long) currentStats.getStrength() + currentStats.getStrikePower() +
                    currentStats.getResistance() + currentStats.getVitality() +
                    currentStats.getKiPower() + currentStats.getEnergy();
        }

        long configuredMax = this.getConfiguredMaxTotalStatsRaw();

        for (int i = 0; i < desiredStat; i++) {
            // Point i is priced at the total it would be bought from, and pricing stops at the
            // ceiling. With total 98, ceiling 100 and 5 desired, only two points are summed. The
            // third argument is not used.
            if (baseCurrentTotal + i >= configuredMax) break;
            long cost = this.getSingleStatCost((int) Math.min((long) Integer.MAX_VALUE, baseCurrentTotal + i));
            accum += cost;
            // Cost saturates at Integer.MAX_VALUE as soon as the running sum reaches it.
            if (accum >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
        }
        return (int) accum;
    }

    /**
     * @reason Counts how many points the available TP can buy, stopping at the configured maximum total.
     */
    @Overwrite
    public int calculateStatIncrease(int desiredStat, float availableTP, int unusedParam) {
        // Missing config or disabled manual purchases buy nothing.
        if (ConfigManager.getServerConfig() == null || ConfigManager.getServerConfig().getDynamicGrowth() == null) return 0;

        if (!ConfigManager.getServerConfig().getDynamicGrowth().isManualTpPurchasesEnabled()) {
            return 0;
        }

        int incrementCount = 0;
        long totalCost = 0L;
        Stats currentStats = this.getStats();
        long baseCurrentTotal = 0L;
        if (currentStats != null) {
            baseCurrentTotal = (long) currentStats.getStrength() + currentStats.getStrikePower() +
                    currentStats.getResistance() + currentStats.getVitality() +
                    currentStats.getKiPower() + currentStats.getEnergy();
        }

        long configuredMax = this.getConfiguredMaxTotalStatsRaw();

        for (int i = 0; i < desiredStat; i++) {
            if (baseCurrentTotal + i >= configuredMax) break;
            int currentStepCost = this.getSingleStatCost((int) Math.min((long) Integer.MAX_VALUE, baseCurrentTotal + i));
            // Buys points one by one until the next point would exceed the available TP: with a
            // cost of 10 per point and 25 TP, two points are bought. The comparison is done in
            // float because availableTP is a float.
            if (totalCost + currentStepCost > availableTP) break;

            totalCost += currentStepCost;
            incrementCount++;
        }
        return incrementCount;
    }

    /**
     * With Power Unleashed enabled, the supersaiyan form uses its base multiplier without the mastery bonus.
     */
    @Inject(method = "getMasteryAdjustedMultiplier", at = @At("HEAD"), cancellable = true)
    private void blockSSJMasteryAttributeBonus(FormConfig.FormData formData, String attr, double accumulatedMultiplier, CallbackInfoReturnable<Double> cir) {
        try {
            // Runs before the original body. With Power Unleashed on, a form named supersaiyan
            // (any case) returns its base multiplier and ignores the accumulated multiplier passed
            // in.
            if (ValbeVoConfig.isPowerUnleashedEnabled() && formData != null) {
                String formName = formData.getName();
                if ("supersaiyan".equalsIgnoreCase(formName)) {
                    cir.setReturnValue(getBaseFormMultiplier(formData, attr));
                }
            }
        } catch (Exception ignored) {}
    }
}
