// Stand-in for the host mod: one form group of a race (name, type, ordered forms) and each form's data.
package com.dragonminez.common.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormConfig {
    private String configVersion = "2.1.3";
    private String groupName = "";
    private String formType = "";
    private Map<String, FormData> forms = new LinkedHashMap<>();

    public String getConfigVersion() { return configVersion; }
    public void setConfigVersion(String v) { configVersion = v; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String v) { groupName = v; }
    public String getFormType() { return formType; }
    public void setFormType(String v) { formType = v; }
    public Map<String, FormData> getForms() { return forms; }
    public void setForms(Map<String, FormData> forms) { this.forms = forms != null ? forms : new LinkedHashMap<>(); }

    /** Form by name, ignoring case; null when the group has no such form. */
    public FormData getForm(String formName) {
        if (formName == null) return null;
        FormData exact = forms.get(formName);
        if (exact != null) return exact;
        for (Map.Entry<String, FormData> e : forms.entrySet()) {
            if (e.getKey().equalsIgnoreCase(formName)) return e.getValue();
        }
        return null;
    }

    public static class FormData {
        private String name = ""; public String getName() { return name; } public void setName(String v) { name = v; }
        private int unlockOnSkillLevel = 1; public int getUnlockOnSkillLevel() { return unlockOnSkillLevel; } public void setUnlockOnSkillLevel(int v) { unlockOnSkillLevel = v; }
        private String formCombo = ""; public String getFormCombo() { return formCombo; } public void setFormCombo(String v) { formCombo = v; }
        private String customModel = ""; public String getCustomModel() { return customModel; } public void setCustomModel(String v) { customModel = v; }
        private boolean keepBaseFormHeadBones = false; public boolean isKeepBaseFormHeadBones() { return keepBaseFormHeadBones; } public void setKeepBaseFormHeadBones(boolean v) { keepBaseFormHeadBones = v; }
        private String transformationAnimation = ""; public String getTransformationAnimation() { return transformationAnimation; } public void setTransformationAnimation(String v) { transformationAnimation = v; }
        private String bodyColor1 = ""; public String getBodyColor1() { return bodyColor1; } public void setBodyColor1(String v) { bodyColor1 = v; }
        private String bodyColor2 = ""; public String getBodyColor2() { return bodyColor2; } public void setBodyColor2(String v) { bodyColor2 = v; }
        private String bodyColor3 = ""; public String getBodyColor3() { return bodyColor3; } public void setBodyColor3(String v) { bodyColor3 = v; }
        private String extraFormLayer = ""; public String getExtraFormLayer() { return extraFormLayer; } public void setExtraFormLayer(String v) { extraFormLayer = v; }
        private String extraFormColor = ""; public String getExtraFormColor() { return extraFormColor; } public void setExtraFormColor(String v) { extraFormColor = v; }
        private String hairType = ""; public String getHairType() { return hairType; } public void setHairType(String v) { hairType = v; }
        private String forcedHairCode = ""; public String getForcedHairCode() { return forcedHairCode; } public void setForcedHairCode(String v) { forcedHairCode = v; }
        private String hairColor = ""; public String getHairColor() { return hairColor; } public void setHairColor(String v) { hairColor = v; }
        private String eye1Color = ""; public String getEye1Color() { return eye1Color; } public void setEye1Color(String v) { eye1Color = v; }
        private String eye2Color = ""; public String getEye2Color() { return eye2Color; } public void setEye2Color(String v) { eye2Color = v; }
        private String auraType = ""; public String getAuraType() { return auraType; } public void setAuraType(String v) { auraType = v; }
        private String auraLayer = ""; public String getAuraLayer() { return auraLayer; } public void setAuraLayer(String v) { auraLayer = v; }
        private String auraColor = ""; public String getAuraColor() { return auraColor; } public void setAuraColor(String v) { auraColor = v; }
        private String extraAuraLayer = ""; public String getExtraAuraLayer() { return extraAuraLayer; } public void setExtraAuraLayer(String v) { extraAuraLayer = v; }
        private String extraAuraColor = ""; public String getExtraAuraColor() { return extraAuraColor; } public void setExtraAuraColor(String v) { extraAuraColor = v; }
        private String extraAuraType = ""; public String getExtraAuraType() { return extraAuraType; } public void setExtraAuraType(String v) { extraAuraType = v; }
        private boolean hasLightnings = false; public boolean getHasLightnings() { return hasLightnings; } public void setHasLightnings(boolean v) { hasLightnings = v; }
        private String lightningColor = ""; public String getLightningColor() { return lightningColor; } public void setLightningColor(String v) { lightningColor = v; }
        private String tintColor = ""; public String getTintColor() { return tintColor; } public void setTintColor(String v) { tintColor = v; }
        private double tintIntensity = 0.0; public double getTintIntensity() { return tintIntensity; } public void setTintIntensity(double v) { tintIntensity = v; }
        private Float[] modelScaling = new Float[]{1.0f, 1.0f, 1.0f}; public Float[] getModelScaling() { return modelScaling; } public void setModelScaling(Float[] v) { modelScaling = v; }
        private double strMultiplier = 1.0; public double getStrMultiplier() { return strMultiplier; } public void setStrMultiplier(double v) { strMultiplier = v; }
        private double skpMultiplier = 1.0; public double getSkpMultiplier() { return skpMultiplier; } public void setSkpMultiplier(double v) { skpMultiplier = v; }
        private double stmMultiplier = 1.0; public double getStmMultiplier() { return stmMultiplier; } public void setStmMultiplier(double v) { stmMultiplier = v; }
        private double defMultiplier = 1.0; public double getDefMultiplier() { return defMultiplier; } public void setDefMultiplier(double v) { defMultiplier = v; }
        private double vitMultiplier = 1.0; public double getVitMultiplier() { return vitMultiplier; } public void setVitMultiplier(double v) { vitMultiplier = v; }
        private double pwrMultiplier = 1.0; public double getPwrMultiplier() { return pwrMultiplier; } public void setPwrMultiplier(double v) { pwrMultiplier = v; }
        private double eneMultiplier = 1.0; public double getEneMultiplier() { return eneMultiplier; } public void setEneMultiplier(double v) { eneMultiplier = v; }
        private double speedMultiplier = 1.0; public double getSpeedMultiplier() { return speedMultiplier; } public void setSpeedMultiplier(double v) { speedMultiplier = v; }
        private double staminaDrainMultiplier = 1.0; public double getStaminaDrainMultiplier() { return staminaDrainMultiplier; } public void setStaminaDrainMultiplier(double v) { staminaDrainMultiplier = v; }
        private double energyDrain = 0.0; public double getEnergyDrain() { return energyDrain; } public void setEnergyDrain(double v) { energyDrain = v; }
        private double staminaDrain = 0.0; public double getStaminaDrain() { return staminaDrain; } public void setStaminaDrain(double v) { staminaDrain = v; }
        private double healthDrain = 0.0; public double getHealthDrain() { return healthDrain; } public void setHealthDrain(double v) { healthDrain = v; }
        private double attackSpeed = 1.0; public double getAttackSpeed() { return attackSpeed; } public void setAttackSpeed(double v) { attackSpeed = v; }
        private double maxMastery = 100.0; public double getMaxMastery() { return maxMastery; } public void setMaxMastery(double v) { maxMastery = v; }
        private double masteryPerHitDealt = 0.01; public double getMasteryPerHitDealt() { return masteryPerHitDealt; } public void setMasteryPerHitDealt(double v) { masteryPerHitDealt = v; }
        private double masteryPerHitReceived = 0.01; public double getMasteryPerHitReceived() { return masteryPerHitReceived; } public void setMasteryPerHitReceived(double v) { masteryPerHitReceived = v; }
        private double passiveMasteryEveryFiveSeconds = 0.0; public double getPassiveMasteryEveryFiveSeconds() { return passiveMasteryEveryFiveSeconds; } public void setPassiveMasteryEveryFiveSeconds(double v) { passiveMasteryEveryFiveSeconds = v; }
        private double maxCostMultiplier = 1.0; public double getMaxCostMultiplier() { return maxCostMultiplier; } public void setMaxCostMultiplier(double v) { maxCostMultiplier = v; }
        private double maxStatsMultiplier = 1.0; public double getMaxStatsMultiplier() { return maxStatsMultiplier; } public void setMaxStatsMultiplier(double v) { maxStatsMultiplier = v; }
        private String formRequisite = ""; public String getFormRequisite() { return formRequisite; } public void setFormRequisite(String v) { formRequisite = v; }
        private String formRequisiteType = "form"; public String getFormRequisiteType() { return formRequisiteType; } public void setFormRequisiteType(String v) { formRequisiteType = v; }
        private double unlockOnMastery = 0.0; public double getUnlockOnMastery() { return unlockOnMastery; } public void setUnlockOnMastery(double v) { unlockOnMastery = v; }
        private double stackOnMastery = 0.0; public double getStackOnMastery() { return stackOnMastery; } public void setStackOnMastery(double v) { stackOnMastery = v; }
        private double instantTransformOnMastery = 0.0; public double getInstantTransformOnMastery() { return instantTransformOnMastery; } public void setInstantTransformOnMastery(double v) { instantTransformOnMastery = v; }
        private double allowFreeTransformOnMastery = 0.0; public double getAllowFreeTransformOnMastery() { return allowFreeTransformOnMastery; } public void setAllowFreeTransformOnMastery(double v) { allowFreeTransformOnMastery = v; }
        private boolean formStackable = false; public boolean getFormStackable() { return formStackable; } public void setFormStackable(boolean v) { formStackable = v; }
        private double stackDrainMultiplier = 1.0; public double getStackDrainMultiplier() { return stackDrainMultiplier; } public void setStackDrainMultiplier(double v) { stackDrainMultiplier = v; }
        private List<String> incompatibleWith = new ArrayList<>(); public List<String> getIncompatibleWith() { return incompatibleWith; } public void setIncompatibleWith(List<String> v) { incompatibleWith = v; }
        private List<String> shareMasteryWith = new ArrayList<>(); public List<String> getShareMasteryWith() { return shareMasteryWith; } public void setShareMasteryWith(List<String> v) { shareMasteryWith = v; }
        private double shareMasteryMultiplier = 0.0; public double getShareMasteryMultiplier() { return shareMasteryMultiplier; } public void setShareMasteryMultiplier(double v) { shareMasteryMultiplier = v; }
        private String outlineShader = ""; public String getOutlineShader() { return outlineShader; } public void setOutlineShader(String v) { outlineShader = v; }
        private Map<String, Integer> triggerItemCosts = new LinkedHashMap<>(); public Map<String, Integer> getTriggerItemCosts() { return triggerItemCosts; } public void setTriggerItemCosts(Map<String, Integer> v) { triggerItemCosts = v; }
        private Map<String, Integer> durationItemCosts = new LinkedHashMap<>(); public Map<String, Integer> getDurationItemCosts() { return durationItemCosts; } public void setDurationItemCosts(Map<String, Integer> v) { durationItemCosts = v; }
        private List<String> mobEffects = new ArrayList<>(); public List<String> getMobEffects() { return mobEffects; } public void setMobEffects(List<String> v) { mobEffects = v; }

        /** Multiplier of one stat key (STR, SKP, RES/DEF, STM, VIT, PWR, ENE, SPD). */
        public double getStatMultiplier(String stat) {
            switch (stat == null ? "" : stat.toUpperCase()) {
                case "STR": return strMultiplier;
                case "SKP": return skpMultiplier;
                case "RES": case "DEF": return defMultiplier;
                case "STM": return stmMultiplier;
                case "VIT": return vitMultiplier;
                case "PWR": return pwrMultiplier;
                case "ENE": return eneMultiplier;
                case "SPD": return speedMultiplier;
                default: return 1.0;
            }
        }
    }
}
