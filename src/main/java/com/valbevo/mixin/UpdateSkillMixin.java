/*
 * Guards the UpdateSkillC2S handler lambda on the server. At its start, it cancels the purchase
 * for any of these cases: the legendary group, kaioken or ultimate requested without the needed
 * standing; a superforms level that MajinChallengeManager has not unlocked; a level that
 * FormSagaLimiter still locks; or, with formula pricing on, training points below the formula
 * price. At its end, it charges only the part of the formula price above the race's configured TP
 * cost. isSkillAllowedForPlayerRace is also made to return false for the same legendary, kaioken
 * and ultimate cases.
 */
package com.valbevo.mixin;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.majin.MajinChallengeManager;
import com.valbevo.sagas.FormSagaLimiter;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.config.RaceCharacterConfig;
import com.dragonminez.common.network.C2S.UpdateSkillC2S;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Effects;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = UpdateSkillC2S.class, remap = false)
public abstract class UpdateSkillMixin {

    /**
     * Both lambda hooks are instance handlers, so they read the requested name through this shadow
     * as this.skillName.
     */
    @Shadow private String skillName;

    /**
     * Valida no servidor os requisitos e o custo em TP antes da compra de uma habilidade ou forma.
     */
    @Inject(method = "lambda$handle$0", at = @At("HEAD"), cancellable = true)
    private void blockSkillPurchaseWithoutRequirements(ServerPlayer player, StatsData data, CallbackInfo ci) {
        // Any exception in the checks is swallowed, which leaves the purchase to the original
        // handler.
        try {
            if (this.skillName == null || data == null) return;

            // The lowercased copy is used for the fixed-name comparisons, while the original
            // skillName goes to the level lookups and the limiter.
            String skill = this.skillName.toLowerCase(Locale.ROOT);
            com.dragonminez.common.stats.character.Character character = data.getCharacter();
            String raceName = character != null ? character.getRaceName() : null;

            String legendaryGroup = "legendaryforms";
            try {
                GeneralServerConfig serverConfig = ConfigManager.getServerConfig();
                if (serverConfig != null && serverConfig.getMutant() != null) {
                    String legendaryGroupName = serverConfig.getMutant().getLegendaryGroupName();
                    if (legendaryGroupName != null && !legendaryGroupName.isEmpty()) {
                        // The configured name is lowercased because the comparison below uses
                        // equals against the lowercased skill.
                        legendaryGroup = legendaryGroupName.toLowerCase(Locale.ROOT);
                    }
                }
            } catch (Exception ignored) {}

            if (skill.equals(legendaryGroup)) {
                if (character == null) {
                    ci.cancel();
                    return;
                }
                // Frostdemon characters are exempt from the mutant effect requirement; every other
                // race must carry it.
                if (!"frostdemon".equalsIgnoreCase(character.getRaceName())) {
                    Effects effects = data.getEffects();
                    if (effects == null || !effects.hasEffect("mutant")) {
                        ci.cancel();
                        return;
                    }
                }
            }

            // kaioken and ultimate are refused unless their level is already at least 1, so this
            // path can only raise an existing level.
            if (skill.equals("kaioken") && (data.getSkills() == null || data.getSkills().getSkillLevel("kaioken") <= 0)) {
                ci.cancel();
                return;
            }

            if (skill.equals("ultimate") && (data.getSkills() == null || data.getSkills().getSkillLevel("ultimate") <= 0)) {
                ci.cancel();
                return;
            }

            // Captura o nivel alvo (proximo) a ser desbloqueado.
            int currentLevel = data.getSkills() != null ? data.getSkills().getSkillLevel(this.skillName) : 0;
            // With no skills data the current level counts as 0, giving target 1. A form at level
            // 2 is checked as level 3.
            int targetLevel = currentLevel + 1;

            // Formas Majin exigem que o desafiante tenha sido absorvido e digerido.
            if ("superforms".equalsIgnoreCase(this.skillName)) {
                // The target level is passed, so each superforms step is judged on its own. A
                // refusal passes a literal Component to m_213846_ before cancelling.
                if (!MajinChallengeManager.isFormUnlockedForEvilMajin(character, targetLevel)) {
                    player.m_213846_(Component.m_237113_("§c[Majin] Esta forma so pode ser comprada apos absorver e digerir 100% do desafiante!"));
                    ci.cancel();
                    return;
                }
            }

            // Limitador de sagas de formas: nega a compra se a forma ainda nao estiver liberada.
            if (ValbeVoConfig.isFormSagaLimiterEnabled() && !FormSagaLimiter.isFormUnlocked(data, raceName, this.skillName, targetLevel)) {
                ci.cancel();
                return;
            }

            // Without both the limiter and its formula price option enabled, no price check is
            // made and the original handler proceeds.
            if (!ValbeVoConfig.isFormSagaLimiterEnabled() || !ValbeVoConfig.isFormSagaLimiterUseFormulaPrice()) {
                return;
            }

            FormSagaLimiter.FormLimitInfo limitInfo = FormSagaLimiter.getLimitInfo(raceName, this.skillName, targetLevel);
            if (limitInfo == null) {
                return;
            }

            // The full formula price must be on hand here, even though the tail hook later charges
            // only the part above the configured cost. For example, a formula price of 500 needs
            // 500 training points.
            int formulaCost = FormSagaLimiter.calculateFormulaPrice(limitInfo.multiplier, limitInfo.formNumber);
            if (data.getResources() == null || data.getResources().getTrainingPoints() < formulaCost) {
                ci.cancel();
            }

        } catch (Exception e) {}
    }

    /**
     * Applies only the formula price layer as a surcharge over the configured form purchase cost.
     */
    @Inject(method = "lambda$handle$0", at = @At("TAIL"))
    private void applyFormulaPriceDifference(ServerPlayer player, StatsData data, CallbackInfo ci) {
        try {
            if (!ValbeVoConfig.isFormSagaLimiterEnabled() || !ValbeVoConfig.isFormSagaLimiterUseFormulaPrice()) {
                return;
            }
            if (this.skillName == null || data == null) return;

            com.dragonminez.common.stats.character.Character character = data.getCharacter();
            String raceName = character != null ? character.getRaceName() : null;
            if (raceName == null) return;

            // This is read after the original handler has run. If that raised the level by one,
            // this is the level just bought, which matches the target level checked at the start.
            int currentLevel = data.getSkills() != null 
                    ? data.getSkills().getSkillLevel(this.skillName) 
                    : 0;
            
            FormSagaLimiter.FormLimitInfo limitInfo = FormSagaLimiter.getLimitInfo(
                    raceName, this.skillName, currentLevel);
            if (limitInfo == null) return;

            int formulaCost = FormSagaLimiter.calculateFormulaPrice(
                    limitInfo.multiplier, limitInfo.formNumber);

            int configuredCost = 0;
            RaceCharacterConfig raceConfig = ConfigManager.getRaceCharacter(raceName);
            if (raceConfig != null && raceConfig.hasFormSkill(this.skillName)) {
                Integer[] costs = raceConfig.getFormSkillTpCosts(this.skillName);
                // The cost table is indexed from zero, so level 1 reads entry 0 and level 3 reads
                // entry 2. Level 0 is clamped to entry 0.
                int costIndex = Math.max(0, currentLevel - 1);
                // A missing table, an index past its end or a null entry leaves the configured
                // cost at 0, so the whole formula price is charged.
                if (costs != null && costIndex < costs.length && costs[costIndex] != null) {
                    configuredCost = costs[costIndex];
                }
            }

            // Only a positive difference is taken. Formula 500 against configured 300 removes 200
            // more points, while formula 300 against configured 500 removes nothing.
            int extraCost = formulaCost - configuredCost;
            if (extraCost > 0 && data.getResources() != null) {
                data.getResources().removeTrainingPoints(extraCost);
            }

        } catch (Exception ignored) {}
    }

    /**
     * Nega formas lendarias, kaioken e ultimate a quem nao possui os requisitos.
     */
    @Inject(method = "isSkillAllowedForPlayerRace", at = @At("HEAD"), cancellable = true)
    private static void onIsSkillAllowed(StatsData data, String requestedSkill, CallbackInfoReturnable<Boolean> cir) {
        // Forces false for the same legendary, kaioken and ultimate cases as the purchase gate. In
        // every other case it sets nothing, so the original isSkillAllowedForPlayerRace decides.
        try {
            if (requestedSkill == null || data == null) return;
            String lowercaseSkill = requestedSkill.toLowerCase(Locale.ROOT);

            String legendaryGroup = "legendaryforms";
            try {
                GeneralServerConfig serverConfig = ConfigManager.getServerConfig();
                if (serverConfig != null && serverConfig.getMutant() != null) {
                    String legendaryGroupName = serverConfig.getMutant().getLegendaryGroupName();
                    if (legendaryGroupName != null && !legendaryGroupName.isEmpty()) {
                        legendaryGroup = legendaryGroupName.toLowerCase(Locale.ROOT);
                    }
                }
            } catch (Exception ignored) {}

            if (lowercaseSkill.equals(legendaryGroup)) {
                com.dragonminez.common.stats.character.Character character = data.getCharacter();
                if (character == null) {
                    cir.setReturnValue(false);
                    return;
                }
                // Frostdemon characters go on to the original check without needing the mutant
                // effect.
                if ("frostdemon".equalsIgnoreCase(character.getRaceName())) {
                    return;
                }

                Effects effects = data.getEffects();
                if (effects == null || !effects.hasEffect("mutant")) {
                    cir.setReturnValue(false);
                    return;
                }
            }

            if (lowercaseSkill.equals("kaioken") && (data.getSkills() == null || data.getSkills().getSkillLevel("kaioken") <= 0)) {
                cir.setReturnValue(false);
                return;
            }

            if (lowercaseSkill.equals("ultimate") && (data.getSkills() == null || data.getSkills().getSkillLevel("ultimate") <= 0)) {
                cir.setReturnValue(false);
            }
        } catch (Exception ignored) {}
    }
}
