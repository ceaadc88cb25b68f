// Stand-in for the host mod: a character's identity, appearance and active forms, saved to NBT.
package com.dragonminez.common.stats.character;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.hair.HairStyleSlot;
import com.dragonminez.common.stats.extras.FormMasteries;
import com.dragonminez.common.stats.extras.UsedForms;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public class Character {
    private String raceName = "human";
    private String characterClass = "warrior";
    private String gender = "male";
    private int bodyType;
    private int hairId;
    private String bodyColor = "";
    private String bodyColor2 = "";
    private String bodyColor3 = "";
    private String hairColor = "";
    private String eye1Color = "";
    private String eye2Color = "";
    private String activeForm = "";
    private String activeFormGroup = "";
    private String activeStackForm = "";
    private String activeStackFormGroup = "";
    private final Map<HairStyleSlot, String> hairStyles = new EnumMap<>(HairStyleSlot.class);
    private final FormMasteries formMasteries = new FormMasteries();
    private final UsedForms usedForms = new UsedForms();

    public String getRace() { return raceName; }
    public String getRaceName() { return raceName; }
    public void setRace(String race) { raceName = race; }
    public String getCharacterClass() { return characterClass; }
    public void setCharacterClass(String v) { characterClass = v; }
    public void setGender(String v) { gender = v; }
    public int getBodyType() { return bodyType; }
    public void setBodyType(int v) { bodyType = v; }
    public int getHairId() { return hairId; }
    public void setHairId(int v) { hairId = v; }
    public void setBodyColor(String v) { bodyColor = v; }
    public void setBodyColor2(String v) { bodyColor2 = v; }
    public void setBodyColor3(String v) { bodyColor3 = v; }
    public void setHairColor(String v) { hairColor = v; }
    public void setEye1Color(String v) { eye1Color = v; }
    public void setEye2Color(String v) { eye2Color = v; }
    public void setHairStyle(HairStyleSlot slot, String style) { hairStyles.put(slot, style); }
    public void clearHairStyles() { hairStyles.clear(); }
    public FormMasteries getFormMasteries() { return formMasteries; }
    public UsedForms getUsedForms() { return usedForms; }

    // Active forms: "" (or "base") means none. These read the fields, never the getters.
    public boolean hasActiveForm() { return activeForm != null && !activeForm.isEmpty() && !"base".equals(activeForm); }
    public boolean hasActiveStackForm() { return activeStackForm != null && !activeStackForm.isEmpty(); }
    public String getActiveForm() { return activeForm; }
    public String getActiveFormGroup() { return activeFormGroup; }
    public String getActiveStackForm() { return activeStackForm; }
    public String getActiveStackFormGroup() { return activeStackFormGroup; }

    public void setActiveForm(String group, String form) {
        activeFormGroup = group == null ? "" : group;
        activeForm = form == null ? "" : form;
    }

    public void clearActiveForm() { setActiveForm("", ""); }

    public void setActiveStackForm(String group, String form) {
        activeStackFormGroup = group == null ? "" : group;
        activeStackForm = form == null ? "" : form;
    }

    /** Config data of the active form, null when none is active. */
    public FormConfig.FormData getActiveFormData() {
        if (!hasActiveForm()) return null;
        return ConfigManager.getForm(raceName, activeFormGroup, activeForm);
    }

    public FormConfig.FormData getActiveStackFormData() {
        if (!hasActiveStackForm()) return null;
        FormConfig group = ConfigManager.getStackFormGroup(activeStackFormGroup);
        return group == null ? null : group.getForm(activeStackForm);
    }

    /** The active form's custom model, else the race model. */
    public String getResolvedCustomModel() {
        FormConfig.FormData data = getActiveFormData();
        if (data != null && data.getCustomModel() != null && !data.getCustomModel().isEmpty()) return data.getCustomModel();
        return raceName;
    }

    public Float[] getResolvedModelScaling() {
        FormConfig.FormData data = getActiveFormData();
        if (data != null && data.getModelScaling() != null) return data.getModelScaling();
        return new Float[]{1.0f, 1.0f, 1.0f};
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Race", raceName);
        tag.m_128359_("Class", characterClass);
        tag.m_128359_("ActiveForm", activeForm);
        tag.m_128359_("ActiveFormGroup", activeFormGroup);
        tag.m_128359_("ActiveStackForm", activeStackForm);
        tag.m_128359_("ActiveStackFormGroup", activeStackFormGroup);
        saveAppearance(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        raceName = tag.m_128461_("Race");
        characterClass = tag.m_128461_("Class");
        activeForm = tag.m_128461_("ActiveForm");
        activeFormGroup = tag.m_128461_("ActiveFormGroup");
        activeStackForm = tag.m_128461_("ActiveStackForm");
        activeStackFormGroup = tag.m_128461_("ActiveStackFormGroup");
        loadAppearance(tag);
    }

    public void saveAppearance(CompoundTag tag) {
        tag.m_128359_("Gender", gender);
        tag.m_128405_("BodyType", bodyType);
        tag.m_128405_("HairId", hairId);
        tag.m_128359_("BodyColor", bodyColor);
        tag.m_128359_("BodyColor2", bodyColor2);
        tag.m_128359_("BodyColor3", bodyColor3);
        tag.m_128359_("HairColor", hairColor);
        tag.m_128359_("Eye1Color", eye1Color);
        tag.m_128359_("Eye2Color", eye2Color);
        for (Map.Entry<HairStyleSlot, String> e : hairStyles.entrySet()) tag.m_128359_("HairStyle." + e.getKey().name(), e.getValue());
    }

    public void loadAppearance(CompoundTag tag) {
        gender = tag.m_128461_("Gender");
        bodyType = tag.m_128451_("BodyType");
        hairId = tag.m_128451_("HairId");
        bodyColor = tag.m_128461_("BodyColor");
        bodyColor2 = tag.m_128461_("BodyColor2");
        bodyColor3 = tag.m_128461_("BodyColor3");
        hairColor = tag.m_128461_("HairColor");
        eye1Color = tag.m_128461_("Eye1Color");
        eye2Color = tag.m_128461_("Eye2Color");
        hairStyles.clear();
        for (HairStyleSlot slot : HairStyleSlot.values()) {
            if (tag.m_128441_("HairStyle." + slot.name())) hairStyles.put(slot, tag.m_128461_("HairStyle." + slot.name()));
        }
    }

    /** Copies identity, appearance and forms (as on respawn or fusion). */
    public void copyFrom(Character other) {
        load(other.save());
    }
}
