/*
 * Hides selected forms in the skills menu until their prerequisites are met, applies saga-based
 * unlock limits and prices to form upgrades, and sends locked evil-Majin form purchases to a
 * challenge flow instead. isFormHidden is the shared test: the two tree-building redirects, the
 * visible-list filter, the refresh and upgrade-button hooks and the cost hook all call it against
 * the shadowed statsData. The Majin hooks first set MajinFormSwapper's context from statsData,
 * then intercept outgoing packets so that a locked superforms purchase opens a confirmation screen
 * or a chat message rather than reaching the server.
 */
package com.valbevo.mixin;

import com.valbevo.client.MajinChallengeConfirmScreen;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.majin.IMajinCharacter;
import com.valbevo.majin.MajinChallengeManager;
import com.valbevo.majin.MajinFormSwapper;
import com.valbevo.sagas.FormSagaLimiter;
import com.dragonminez.client.gui.character.SkillsMenuScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.config.SkillsConfig;
import com.dragonminez.common.network.C2S.UpdateSkillC2S;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Effects;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.simple.SimpleChannel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillsMenuScreen.class, remap = false)
public abstract class SkillsMenuScreenMixin {

    /**
     * Shadowed selection state of the screen; onRefreshButtons clears these three fields together
     * so no half-cleared selection is left.
     */
    @Shadow
    private String selectedSkill;

    @Shadow
    private String selectedFormName;

    @Shadow
    private String selectedFormGroup;

    @Shadow
    private StatsData statsData;

    // Método auxiliar reutilizável para verificar se a forma deve ser ocultada
    private boolean isFormHidden(String formName) {
        // A null name or missing stats means nothing is hidden, so every caller falls back to
        // showing the form.
        if (formName == null || this.statsData == null) return false;
        String formId = formName.toLowerCase(Locale.ROOT);

        // Defaults to "legendaryforms", replaced by the server's mutant legendary group name,
        // lowercased to match formId; any exception while reading config keeps the default.
        String legendaryFormGroup = "legendaryforms";
        try {
            GeneralServerConfig config = ConfigManager.getServerConfig();
            if (config != null && config.getMutant() != null) {
                String grp = config.getMutant().getLegendaryGroupName();
                if (grp != null && !grp.isEmpty()) {
                    legendaryFormGroup = grp.toLowerCase(Locale.ROOT);
                }
            }
        } catch (Exception ignored) {}

        // Formas lendárias e derivadas
        if (formId.equals(legendaryFormGroup) || formId.equals("ikari") || formId.equals("ssjhybrid") || formId.equals("ssjfullpower")) {
            // Frost demons always see these forms; others see them only after buying the legendary
            // group or while holding the mutant effect, e.g. a player with that group at level 0
            // and no mutant effect has "ikari" hidden.
            com.dragonminez.common.stats.character.Character chara = this.statsData.getCharacter();
            if (chara != null && "frostdemon".equalsIgnoreCase(chara.getRaceName())) {
                return false; // Demônios do Frost não compartilham desses bloqueios
            }
            if (this.statsData.getSkills() != null && this.statsData.getSkills().getSkillLevel(legendaryFormGroup) > 0) {
                return false; // Já comprou o conjunto principal
            }
            Effects eff = this.statsData.getEffects();
            if (eff != null && eff.hasEffect("mutant")) {
                return false; // Possui efeito de mutante
            }
            return true; // Oculta se pré-requisitos não foram atendidos
        }

        // Lógica do Kaioken e suas variações
        if (formId.equals("kaioken") || formId.equals("x2") || formId.equals("x3") || formId.equals("x4") || formId.equals("x10") || formId.equals("x20")) {
            // Kaioken and its x2–x20 variants stay hidden until "kaioken" has a level above zero;
            // null skills count as not bought.
            if (this.statsData.getSkills() != null && this.statsData.getSkills().getSkillLevel("kaioken") > 0) {
                return false; // Já possui o Kaioken
            }
            return true; // Oculta variações enquanto não comprar o Kaioken
        }

        // Lógica do Ultimate
        if (formId.equals("ultimate")) {
            // "ultimate" is shown only once its own skill level is above zero.
            if (this.statsData.getSkills() != null && this.statsData.getSkills().getSkillLevel("ultimate") > 0) {
                return false;
            }
            return true;
        }

        // Any other form name is never hidden by this check.
        return false;
    }

    // Intercepta a verificação lógica de criação de atalhos de formas durante a montagem da árvore
    @Redirect(
            method = "buildFormsTree",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/dragonminez/common/config/SkillsConfig;isSkillAllowedForRace(Ljava/lang/String;Ljava/lang/String;)Z",
                    ordinal = 0 // Checagem da forma comum
            )
    )
    private boolean checkRegularFormAllowedInTree(SkillsConfig config, String skillName, String race) {
        // Replaces the first isSkillAllowedForRace call in buildFormsTree; the race check still
        // runs first, then hidden forms are also excluded.
        if (!config.isSkillAllowedForRace(skillName, race)) return false;
        return !isFormHidden(skillName);
    }

    @Redirect(
            method = "buildFormsTree",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/dragonminez/common/config/SkillsConfig;isSkillAllowedForRace(Ljava/lang/String;Ljava/lang/String;)Z",
                    ordinal = 1 // Checagem da forma Stack
            )
    )
    private boolean checkStackSkillAllowedInTree(SkillsConfig config, String skillName, String race) {
        // Same rule for the second call in buildFormsTree, which checks the stack form.
        if (!config.isSkillAllowedForRace(skillName, race)) return false;
        return !isFormHidden(skillName);
    }

    // Remove as formas ocultas da lista de habilidades visíveis
    @Inject(method = "getVisibleSkillNames", at = @At("RETURN"), cancellable = true)
    private void filterVisibleSkills(CallbackInfoReturnable<List<String>> cir) {
        List<String> returnVal = cir.getReturnValue();
        // Filters the returned list in place, so it depends on that list accepting removeIf.
        if (returnVal == null || returnVal.isEmpty() || this.statsData == null) return;

        returnVal.removeIf(this::isFormHidden);
    }

    @Inject(method = "refreshButtons", at = @At("HEAD"))
    private void onRefreshButtons(CallbackInfo ci) {
        // Drops a selection that has become hidden so the screen does not keep acting on a form it
        // no longer lists.
        if (this.selectedSkill != null && isFormHidden(this.selectedSkill)) {
            this.selectedSkill = null;
            this.selectedFormName = null;
            this.selectedFormGroup = null;
        }
    }

    @Inject(method = "initUpgradeButton", at = @At("HEAD"), cancellable = true)
    private void onInitUpgradeButton(CallbackInfo ci) {
        // Cancelling at the head means no upgrade button is built for a hidden form.
        if (this.selectedSkill != null && isFormHidden(this.selectedSkill)) {
            ci.cancel();
            return;
        }
    }

    @Inject(method = "getUpgradeCostForTargetLevel", at = @At("HEAD"), cancellable = true)
    private void blockUpgradeCostIfHidden(String skillName, int currentLevel, CallbackInfoReturnable<Integer> cir) {
        if (isFormHidden(skillName)) {
            // Integer.MAX_VALUE acts as an unaffordable cost, blocking the purchase without
            // changing the screen's own logic.
            cir.setReturnValue(Integer.MAX_VALUE);
            return;
        }

        // Race may end up null and is passed as is to FormSagaLimiter.
        com.dragonminez.common.stats.character.Character chara = this.statsData != null ? this.statsData.getCharacter() : null;
        String race = chara != null ? chara.getRaceName() : null;
        // The cost is for the next level, e.g. currentLevel 2 gives targetLevel 3.
        int targetLevel = currentLevel + 1;

        // A form locked by the saga limiter gets an unaffordable cost; otherwise, with formula
        // pricing on, the price comes from the limit's multiplier and form number, and a null info
        // keeps the original cost.
        if (ValbeVoConfig.isFormSagaLimiterEnabled() && !FormSagaLimiter.isFormUnlocked(this.statsData, race, skillName, targetLevel)) {
            cir.setReturnValue(Integer.MAX_VALUE);
        } else if (ValbeVoConfig.isFormSagaLimiterEnabled() && ValbeVoConfig.isFormSagaLimiterUseFormulaPrice()) {
            FormSagaLimiter.FormLimitInfo info = FormSagaLimiter.getLimitInfo(race, skillName, targetLevel);
            if (info != null) {
                cir.setReturnValue(FormSagaLimiter.calculateFormulaPrice(info.multiplier, info.formNumber));
            }
        }
    }

    // --- Majin integration ---

    @SuppressWarnings("all")
    @Inject(method = {"m_7856_", "m_88315_", "buildFormsTree"}, at = @At("HEAD"), require = 0)
    private void arcosian$setMajinContext(CallbackInfo ci) {
        // Runs at the head of each listed method; require = 0 lets the mixin load when they are
        // absent.
        try {
            // require=0 means: if none of these methods exist in this version of the original mod, no crash.
            // Any exception inside MajinFormSwapper must never break the original mod's menu.
            if (statsData != null) MajinFormSwapper.setContextFromStats(statsData);
        } catch (Exception ignored) {}
    }

    /**
     * Wraps every sendToServer call in the listed methods so form purchases can be stopped before
     * they leave the client.
     */
    @SuppressWarnings("all")
    @Redirect(
            method = {"m_6375_", "lambda$initUpgradeButton$32", "lambda$initUpgradeButton$19"},
            at = @At(value = "INVOKE", target = "Lnet/minecraftforge/network/simple/SimpleChannel;sendToServer(Ljava/lang/Object;)V"),
            require = 0
    )
    private void arcosian$interceptFormPurchase(SimpleChannel instance, Object msg) {
        try {
            // Only UpdateSkillC2S packets from an evil Majin character are inspected; every other
            // message goes straight through to the send at the end.
            if (msg instanceof UpdateSkillC2S && statsData != null && statsData.getCharacter() instanceof IMajinCharacter majin && majin.isEvilMajin()) {
                var skillData = (UpdateSkillC2SAccessor) msg;
                if ("superforms".equalsIgnoreCase(skillData.arcosian$getSkillName())) {
                    // The level being bought is the current superforms level plus one, or 1 when
                    // skills are null; current level 2 gives 3, which selects the Fat-form message
                    // below.
                    int skillLevelToBuy = (statsData.getSkills() != null ? statsData.getSkills().getSkillLevel("superforms") : 0) + 1;
                    if (!MajinChallengeManager.isFormUnlockedForEvilMajin(statsData.getCharacter(), skillLevelToBuy)) {
                        Minecraft mc = Minecraft.m_91087_();
                        // When a challenge can start and a boss key exists, the confirmation
                        // screen opens with this screen as its parent and the packet is dropped; a
                        // null boss key lets the packet through.
                        boolean canChallenge = MajinChallengeManager.canStartChallengeForLevel(statsData, skillLevelToBuy);
                        if (canChallenge) {
                            String bossKey = MajinChallengeManager.getBossKeyForEvilFormLevel(skillLevelToBuy);
                            if (bossKey != null) {
                                mc.m_91152_(new MajinChallengeConfirmScreen(bossKey, (Screen)(Object)this));
                                return;
                            }
                        } else {
                            // Without a local player no message can be shown, so the purchase
                            // packet is sent anyway.
                            if (mc.f_91074_ != null) {
                                String msgText;
                                if (skillLevelToBuy == 3) {
                                    msgText = "§c[Majin] Cumpra o requisito de saga (Meio Buu) e libere a forma Fat antes de desafiar o Majin Boo!";
                                } else {
                                    msgText = "§c[Majin] Complete o desafio anterior antes de liberar esta forma!";
                                }
                                mc.f_91074_.m_213846_(Component.m_237113_(msgText));
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        // Reached when no rule stopped the purchase or an exception was swallowed, so the original
        // packet is still sent.
        instance.sendToServer(msg);
    }
}
