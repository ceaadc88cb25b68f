// Stand-in for the host mod: config registry answering races, classes, form groups and the server config.
package com.dragonminez.common.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfigManager {
    private static GeneralServerConfig serverConfig = new GeneralServerConfig();
    private static final Map<String, RaceCharacterConfig> RACES = new LinkedHashMap<>();
    private static final Map<String, Map<String, FormConfig>> FORMS = new LinkedHashMap<>();
    private static final Map<String, FormConfig> STACK_FORMS = new LinkedHashMap<>();
    private static final SkillsConfig SKILLS = new SkillsConfig(new ArrayList<>(Arrays.asList("kaioken", "ultimate", "kiprotection", "fly", "kisense")));

    static {
        race("human", "warrior", "spiritualist", "knight", "paladin", "survivor");
        group("human", "superforms", "superforms", 2.0, "buffed", "overdrive", "solaris");
        group("human", "androidforms", "androidforms", 8.0, "superandroid", "fusedandroid");
        race("saiyan", "warrior", "spiritualist", "prince", "knight");
        group("saiyan", "superforms", "superforms", 10.0, "supersaiyan", "supersaiyan2", "supersaiyan3");
        group("saiyan", "legendaryforms", "legendaryforms", 12.0, "ikari", "ssjfullpower");
        race("namekian", "warrior", "spiritualist", "deity");
        group("namekian", "superforms", "superforms", 2.0, "giant", "fullpower", "supernamekian");
        group("namekian", "legendaryforms", "legendaryforms", 8.0, "evilnamek", "evilgiantnamek");
        race("frostdemon", "warrior", "spiritualist", "emperor");
        group("frostdemon", "superforms", "superforms", 1.5, "second", "third", "final", "fullpower");
        group("frostdemon", "legendaryforms", "legendaryforms", 20.0, "mecha", "metal");
        race("bioandroid", "warrior", "spiritualist");
        group("bioandroid", "superforms", "superforms", 2.5, "semiperfect", "perfect", "superperfect");
        group("bioandroid", "legendaryforms", "legendaryforms", 20.0, "xeno");
        race("majin", "warrior", "spiritualist");
        group("majin", "pureforms", "superforms", 1.5, "kid", "evil", "super", "ultra");
        group("majin", "legendaryforms", "legendaryforms", 20.0, "pure");
        race("glind", "warrior", "spiritualist", "deity");
        group("glind", "superforms", "superforms", 5.0, "melhorado", "foradecontrole", "super_glind");
        group("glind", "legendaryforms", "legendaryforms", 25.0, "transcendido", "reidastrevas");
        FormConfig kaioken = buildGroup("kaioken", "stackforms", 0.0, "x2", "x3", "x4", "x10", "x20");
        int[] k = {2, 3, 4, 10, 20};
        int i = 0;
        for (FormConfig.FormData f : kaioken.getForms().values()) setAll(f, k[i++]);
        STACK_FORMS.put("kaioken", kaioken);
        STACK_FORMS.put("ultimate", buildGroup("ultimate", "stackforms", 3.0, "ultimate"));
    }

    private static void race(String name, String... classes) {
        RaceCharacterConfig rc = new RaceCharacterConfig(classes);
        for (String c : classes) rc.setClassTpMultiplier(c, "warrior".equals(c) || "spiritualist".equals(c) ? 1.0 : 1.25);
        RACES.put(name, rc);
        FORMS.put(name, new LinkedHashMap<>());
    }

    private static void group(String race, String group, String type, double step, String... forms) {
        FORMS.get(race).put(group, buildGroup(group, type, step, forms));
        Integer[] costs = new Integer[forms.length];
        for (int i = 0; i < forms.length; i++) costs[i] = 1000 * (i + 1);
        RACES.get(race).setFormSkillTpCosts(type, costs);
        RACES.get(race).setFormSkillTpCosts(group, costs);
    }

    /** Forms chained in order: each needs the previous one and one more skill level; multipliers grow by step. */
    private static FormConfig buildGroup(String group, String type, double step, String... forms) {
        FormConfig fc = new FormConfig();
        fc.setGroupName(group);
        fc.setFormType(type);
        Map<String, FormConfig.FormData> map = new LinkedHashMap<>();
        for (int i = 0; i < forms.length; i++) {
            FormConfig.FormData d = new FormConfig.FormData();
            d.setName(forms[i]);
            d.setUnlockOnSkillLevel(i + 1);
            d.setFormRequisite(i == 0 ? "" : group + "." + forms[i - 1]);
            d.setEnergyDrain(1.0 + i);
            setAll(d, 1.0 + step * (i + 1));
            map.put(forms[i], d);
        }
        fc.setForms(map);
        return fc;
    }

    private static void setAll(FormConfig.FormData d, double m) {
        d.setStrMultiplier(m); d.setSkpMultiplier(m); d.setStmMultiplier(m); d.setDefMultiplier(m);
        d.setVitMultiplier(m); d.setPwrMultiplier(m); d.setEneMultiplier(m);
    }

    private static String key(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    public static GeneralServerConfig getServerConfig() {
        return serverConfig;
    }

    public static List<String> getRaceNames() {
        return new ArrayList<>(RACES.keySet());
    }

    public static RaceCharacterConfig getRaceCharacter(String race) {
        return RACES.get(key(race));
    }

    public static SkillsConfig getSkillsConfig() {
        return SKILLS;
    }

    public static Map<String, FormConfig> getAllFormsForRace(String race) {
        Map<String, FormConfig> groups = FORMS.get(key(race));
        return groups == null ? new LinkedHashMap<>() : groups;
    }

    public static FormConfig getFormGroup(String race, String group) {
        Map<String, FormConfig> groups = FORMS.get(key(race));
        if (groups == null || group == null) return null;
        return groups.get(key(group));
    }

    public static FormConfig.FormData getForm(String race, String group, String formName) {
        FormConfig fc = getFormGroup(race, group);
        if (fc == null) return null;
        return fc.getForm(formName);
    }

    public static FormConfig getStackFormGroup(String group) {
        return STACK_FORMS.get(key(group));
    }
}
