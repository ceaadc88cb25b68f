// Stand-in for the host mod: which forms a character has unlocked and which one it transforms into next.
package com.dragonminez.common.util;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.racial.impl.GlindDivinity;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Character;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransformationsHelper {
    /** The group with the legendary forms, open only to characters with the "mutant" effect. */
    public static final String LEGENDARY_GROUP = "legendaryforms";

    /** Forms of a group unlocked by skill level (the group's form type) and requisites, in config order. */
    public static List<FormConfig.FormData> getUnlockedForms(StatsData statsData, String raceName, String groupName) {
        List<FormConfig.FormData> result = new ArrayList<>();
        FormConfig group = ConfigManager.getFormGroup(raceName, groupName);
        if (group == null || !hasMutantLegendaryAccess(statsData, groupName)) return result;
        int level = statsData.getSkills().getSkillLevel(group.getFormType());
        for (FormConfig.FormData form : group.getForms().values()) {
            if (level >= form.getUnlockOnSkillLevel() && meetsMasteryRequisite(statsData, form)) result.add(form);
        }
        return result;
    }

    public static List<String> getSelectableFormNames(StatsData statsData, String raceName, String groupName) {
        List<String> names = new ArrayList<>();
        for (FormConfig.FormData form : getUnlockedForms(statsData, raceName, groupName)) names.add(form.getName());
        return names;
    }

    /** Whether the form is unlocked in any of the race's groups. */
    public static boolean isSelectableForm(StatsData statsData, String raceName, String formName) {
        for (String group : ConfigManager.getAllFormsForRace(raceName).keySet()) {
            for (String name : getSelectableFormNames(statsData, raceName, group)) {
                if (name.equalsIgnoreCase(formName)) return true;
            }
        }
        return false;
    }

    /** God ki comes from divine ki (the Glind rule). */
    public static boolean hasGodKi(StatsData statsData) {
        return GlindDivinity.hasDivineKi(statsData);
    }

    /** Non-legendary groups are open to all; the legendary group needs the "mutant" effect. */
    public static boolean hasMutantLegendaryAccess(StatsData statsData, String activeGroup) {
        if (!LEGENDARY_GROUP.equalsIgnoreCase(activeGroup)) return true;
        return statsData.getEffects().hasEffect("mutant");
    }

    /** A form with a requisite "group.form" needs that form's mastery at the form's unlockOnMastery. */
    public static boolean meetsMasteryRequisite(StatsData statsData, FormConfig.FormData form) {
        String req = form.getFormRequisite();
        if (req == null || req.isEmpty()) return true;
        int dot = req.indexOf('.');
        if (dot < 0) return true;
        double mastery = statsData.getCharacter().getFormMasteries().getMastery(req.substring(0, dot), req.substring(dot + 1));
        return mastery >= form.getUnlockOnMastery();
    }

    /** The active form's group, else the first group of the race with an unlocked form; null if none. */
    public static String getTransformTargetGroup(StatsData statsData) {
        Character c = statsData.getCharacter();
        if (c.hasActiveForm()) return c.getActiveFormGroup();
        for (Map.Entry<String, FormConfig> e : ConfigManager.getAllFormsForRace(c.getRaceName()).entrySet()) {
            if (!getUnlockedForms(statsData, c.getRaceName(), e.getKey()).isEmpty()) return e.getKey();
        }
        return null;
    }

    /** The unlocked form after the active one in the target group (the first one when untransformed); null at the end. */
    public static FormConfig.FormData getNextAvailableForm(StatsData statsData) {
        String group = getTransformTargetGroup(statsData);
        if (group == null) return null;
        Character c = statsData.getCharacter();
        List<FormConfig.FormData> forms = getUnlockedForms(statsData, c.getRaceName(), group);
        int index = -1;
        if (c.hasActiveForm() && group.equalsIgnoreCase(c.getActiveFormGroup())) {
            for (int i = 0; i < forms.size(); i++) {
                if (forms.get(i).getName().equalsIgnoreCase(c.getActiveForm())) index = i;
            }
        }
        return index + 1 < forms.size() ? forms.get(index + 1) : null;
    }
}
