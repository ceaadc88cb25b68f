/*
 * Hooks the start of TransformationsHelper's static helpers so each call first passes its
 * StatsData to MajinFormSwapper.setContextFromStats, then adds gates on top of the original logic.
 * The form named supersaiyanmastered cannot be selected, and fails its mastery check, until the
 * better of two super saiyan mastery readings reaches 1000. hasMutantLegendaryAccess is turned off
 * for the legendary group, requisites inside that group count as met, and the deity class always
 * reports god ki. Every hook uses require = 0, so a target method that cannot be found is skipped
 * instead of aborting the load.
 */
package com.valbevo.mixin;

import com.valbevo.majin.MajinFormSwapper;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.extras.FormMasteries;
import com.dragonminez.common.util.TransformationsHelper;

import java.util.List;
import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * With remap = false, the target and method names are used exactly as written, so they must match
 * the names in TransformationsHelper.
 */
@Mixin(value = TransformationsHelper.class, remap = false)
public abstract class TransformationsHelperMixin {

    /**
     * One handler serves all the listed methods because it declares only the StatsData parameter
     * they share. It sets the context before the original body runs and never cancels.
     */
    @Inject(
            method = {
                    "getGroupWithFirstAvailableForm",
                    "getFirstAvailableForm",
                    "getFirstAvailableFormLevel",
                    "getTransformTargetGroup",
                    "getNextAvailableForm",
                    "getNextFormCandidate",
                    "isNextFormMasteryBlocked",
                    "canDescend",
                    "ensureSelectedFormDefault",
                    "getPreviousForm"
            },
            at = @At("HEAD"),
            require = 0)
    private static void onSingleStatsMethodHead(StatsData statsData, CallbackInfoReturnable<?> cir) {
        MajinFormSwapper.setContextFromStats(statsData);
    }

    /**
     * This needs its own handler because the parameter list (StatsData, race name, group name)
     * differs from the single-argument group. Like that handler, it only sets the context.
     */
    @Inject(
            method = "getUnlockedForms",
            at = @At("HEAD"),
            require = 0)
    private static void onGetUnlockedFormsHead(StatsData statsData, String raceName, String groupName, CallbackInfoReturnable<List<FormConfig.FormData>> cir) {
        MajinFormSwapper.setContextFromStats(statsData);
    }

    @Inject(
            method = "getSelectableFormNames",
            at = @At("HEAD"),
            require = 0)
    private static void onGetSelectableFormNamesHead(StatsData statsData, String raceName, String groupName, CallbackInfoReturnable<List<String>> cir) {
        MajinFormSwapper.setContextFromStats(statsData);
    }

    /**
     * Only the form named supersaiyanmastered, in any case, is filtered here. For every other
     * name, the original isSelectableForm decides after the context is set.
     */
    @Inject(
            method = "isSelectableForm",
            at = @At("HEAD"),
            cancellable = true,
            require = 0)
    private static void onIsSelectableFormHead(StatsData statsData, String raceName, String formName, CallbackInfoReturnable<Boolean> cir) {
        MajinFormSwapper.setContextFromStats(statsData);
        if (!"supersaiyanmastered".equalsIgnoreCase(formName)) {
            return;
        }
        // Missing stats, character or mastery data cannot prove mastery, so the form is reported
        // as not selectable.
        if (statsData == null || statsData.getCharacter() == null || statsData.getCharacter().getFormMasteries() == null) {
            cir.setReturnValue(false);
            return;
        }

        FormMasteries masteries = statsData.getCharacter().getFormMasteries();
        // Takes the higher of the supersaiyan form's mastery stored under the ssgrades group and
        // under the supersaiyan group. For example, 850 and 1000 give 1000, which passes.
        double ssPercent = Math.max(
                masteries.getMastery("ssgrades", "supersaiyan"),
                masteries.getMastery("supersaiyan", "supersaiyan")
        );
        // Below 1000 the original method is skipped and false is returned. At 1000 or more nothing
        // is set, and the original check still runs.
        if (ssPercent < 1000.0D) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "hasMutantLegendaryAccess",
            at = @At("HEAD"),
            cancellable = true,
            require = 0)
    private static void disableLegendaryAutoAccess(StatsData statsData, String activeGroup, CallbackInfoReturnable<Boolean> cir) {
        // Starts from legendaryforms and switches to the server's mutant legendary group name when
        // one is set and non-empty. Any exception from the config lookup keeps the default.
        String legendaryGroup = "legendaryforms";
        try {
            GeneralServerConfig serverConfig = ConfigManager.getServerConfig();
            if (serverConfig != null && serverConfig.getMutant() != null) {
                String legendaryGroupName = serverConfig.getMutant().getLegendaryGroupName();
                if (legendaryGroupName != null && !legendaryGroupName.isEmpty()) {
                    legendaryGroup = legendaryGroupName;
                }
            }
        } catch (Exception ignored) {}

        // Only the legendary group is blocked. For other or null groups, the original
        // hasMutantLegendaryAccess result stands.
        if (activeGroup != null && activeGroup.equalsIgnoreCase(legendaryGroup)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(
            method = "meetsMasteryRequisite",
            at = @At("HEAD"),
            cancellable = true,
            require = 0)
    private static void onMeetsMasteryRequisite(StatsData statsData, FormConfig.FormData form, CallbackInfoReturnable<Boolean> cir) {
        // Without a form or stats, the original runs untouched and the context is not set.
        if (form == null || statsData == null) {
            return;
        }
        MajinFormSwapper.setContextFromStats(statsData);

        // Applies the same 1000 mastery gate before any requisite handling, so an unmastered
        // supersaiyanmastered form fails even when its requisite points into the legendary group.
        if ("supersaiyanmastered".equalsIgnoreCase(form.getName())) {
            if (statsData.getCharacter() == null || statsData.getCharacter().getFormMasteries() == null) {
                cir.setReturnValue(false);
                return;
            }

            FormMasteries masteries = statsData.getCharacter().getFormMasteries();
            double ssPercent = Math.max(
                    masteries.getMastery("ssgrades", "supersaiyan"),
                    masteries.getMastery("supersaiyan", "supersaiyan")
            );
            if (ssPercent < 1000.0D) {
                cir.setReturnValue(false);
                return;
            }
        }

        // Forms with no requisite keep the original result.
        String req = form.getFormRequisite();
        if (req == null || req.isEmpty()) {
            return;
        }

        String legendaryGroup = "legendaryforms";

        try {
            GeneralServerConfig serverConfig = ConfigManager.getServerConfig();
            if (serverConfig != null && serverConfig.getMutant() != null) {
                String legendaryGroupName = serverConfig.getMutant().getLegendaryGroupName();
                if (legendaryGroupName != null && !legendaryGroupName.isEmpty()) {
                    legendaryGroup = legendaryGroupName;
                }
            }
        } catch (Exception ignored) {}

        // Both sides are lowercased with Locale.ROOT so the prefix test ignores case. With the
        // default group, LegendaryForms.stage1 becomes legendaryforms.stage1, matches, and the
        // requisite is reported as met.
        String normalizedReq = req.toLowerCase(Locale.ROOT);
        String normalizedLegendary = legendaryGroup.toLowerCase(Locale.ROOT);
        // The trailing dot means the requisite must name an entry inside the group. A bare
        // legendaryforms, or legendaryformsx.a, does not match and is left to the original method.
        if (normalizedReq.startsWith(normalizedLegendary + ".")) {
            cir.setReturnValue(true);
        }
    }

    @Inject(
            method = "hasGodKi",
            at = @At("HEAD"),
            cancellable = true,
            require = 0)
    private static void onHasGodKi(StatsData statsData, CallbackInfoReturnable<Boolean> cir) {
        // Other classes and missing character data fall through to the original hasGodKi.
        if (statsData != null && statsData.getCharacter() != null && "deity".equalsIgnoreCase(statsData.getCharacter().getCharacterClass())) {
            // A classe deity sempre possui ki divino.
            cir.setReturnValue(true);
        }
    }
}
