/*
 * Decides per thread whether the evil Majin path applies, and builds a separate "pureforms" form
 * tree for that path. A thread-local flag set by one of the setters takes precedence. When no flag
 * is set, isEvilMajinActiveInContext falls back, on the client only, to the path selected in the
 * open customization screen or to the local player's stats character; on other sides it answers
 * false. The flag stays on the thread until it is removed, so callers that set it should clear it
 * afterwards. buildEvilPureFormsConfig returns a newly built FormConfig whose FormData objects are
 * all new, so setters on the result never touch the base's forms.
 */
package com.valbevo.majin;

import com.valbevo.config.MajinChallengeConfig;
import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.DistExecutor;

/**
 * Resolves which Majin evil/good form set to use without permanently mutating shared {@link FormConfig} data.
 */
public class MajinFormSwapper {

    /**
     * Per-thread override. Null means there is no explicit choice, so the fallback lookup runs;
     * TRUE or FALSE is returned as-is by isEvilMajinActiveInContext. Each thread sees only its own
     * value.
     */
    public static final ThreadLocal<Boolean> CONTEXT_EVIL = new ThreadLocal<>();
    /**
     * Path picked in the customization screen, consulted only while that screen is open. It is
     * volatile so a write from one thread is visible to readers on another. Any value other than
     * "evil", compared ignoring case, counts as good.
     */
    public static volatile String clientSelectedMajinPath = "good";

    /**
     * Sets the context from the evil Majin state of the stats' character, or clears it otherwise.
     */
    public static void setContextFromStats(StatsData statsData) {
        // A null stats object or a non-Majin character clears the flag rather than pinning false,
        // so the fallback lookup decides instead.
        if (statsData != null && statsData.getCharacter() instanceof IMajinCharacter majinCharacter) {
            CONTEXT_EVIL.set(majinCharacter.isEvilMajin());
        } else {
            CONTEXT_EVIL.remove();
        }
    }

    /**
     * Sets both the screen path and this thread's flag, so on this thread the flag answers first;
     * the path only matters on threads that have no flag.
     */
    public static void setClientEvilContext(boolean evilMajin) {
        clientSelectedMajinPath = evilMajin ? "evil" : "good";
        CONTEXT_EVIL.set(evilMajin);
    }

    /**
     * Only pins "evil" when explicitly true; otherwise the context is cleared so the default lookup applies.
     */
    public static void setServerEvilContext(boolean evilMajinOnlyWhenTrue) {
        if (evilMajinOnlyWhenTrue) {
            CONTEXT_EVIL.set(Boolean.TRUE);
        } else {
            CONTEXT_EVIL.remove();
        }
    }

    /**
     * Call this after work that set the flag, because the value otherwise persists on the thread
     * into later, unrelated lookups.
     */
    public static void clearContext() {
        CONTEXT_EVIL.remove();
    }

    public static boolean isEvilMajinActiveInContext() {
        Boolean explicit = CONTEXT_EVIL.get();
        if (explicit != null) {
            return explicit;
        }

        // With no explicit flag, the client supplier runs the player lookup, and any Throwable it
        // raises yields false. The dedicated-server supplier always yields false.
        return DistExecutor.unsafeRunForDist(
                () -> () -> {
                    try {
                        return isClientPlayerEvilMajin();
                    } catch (Throwable ignored) {
                        return false;
                    }
                },
                () -> () -> false
        );
    }

    private static boolean isClientPlayerEvilMajin() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Each early return in this method answers good (false) whenever the client state it needs
        // is unavailable.
        if (minecraft == null || !minecraft.m_18695_()) {
            return false;
        }

        // While customizing, the path picked in the screen decides
        if (minecraft.f_91080_ instanceof CharacterCustomizationScreen) {
            return "evil".equalsIgnoreCase(clientSelectedMajinPath);
        }

        // Outside the customization screen, the answer comes from the local player's stats
        // character.
        LocalPlayer player = minecraft.f_91074_;
        if (player == null) {
            return false;
        }

        LazyOptional<StatsData> statsOptional = StatsProvider.get(StatsCapability.INSTANCE, player);
        // Both checks guard the get() below, which would throw NoSuchElementException on an empty
        // Optional.
        if (!statsOptional.isPresent() || statsOptional.resolve().isEmpty()) {
            return false;
        }

        StatsData statsData = statsOptional.resolve().get();
        if (statsData.getCharacter() instanceof IMajinCharacter majinCharacter) {
            return majinCharacter.isEvilMajin();
        }

        return false;
    }

    /**
     * Builds the "pureforms" tree as a sequential chain: evil -> fat -> super -> ultra,
     * copying from the supplied config where present.
     */
    public static FormConfig buildEvilPureFormsConfig(FormConfig base) {
        // Each of the four stages requires the previous one through formRequisite and a rising
        // skill level. For example, ultra needs pureforms.super, skill level 4 and mastery 100.
        FormConfig evilConfig = new FormConfig();
        // Without a base, a fixed fallback version string is used.
        evilConfig.setConfigVersion(base != null ? base.getConfigVersion() : "2.1.3");
        evilConfig.setGroupName("pureforms");
        evilConfig.setFormType("superforms");

        // LinkedHashMap keeps insertion order, so iterating the forms yields evil, fat, super,
        // ultra.
        Map<String, FormConfig.FormData> forms = new LinkedHashMap<>();

        // evil stage: no previous form required
        FormConfig.FormData evilSrc = base != null ? base.getForm("evil") : null;
        // Source fields are copied first and then selected ones are overwritten. Name, skill
        // level, model, head bones, requisite and mastery unlock are therefore fixed regardless of
        // the base, while look and multipliers come from the base whenever it has an "evil" form.
        FormConfig.FormData evilForm = copyFormData(evilSrc);
        evilForm.setName("evil");
        evilForm.setUnlockOnSkillLevel(1);
        evilForm.setCustomModel("majin_evil");
        evilForm.setKeepBaseFormHeadBones(true);
        // The fallback look and a uniform 1.5 multiplier apply only when the base has no evil
        // form; otherwise the copied values stay.
        if (evilSrc == null) {
            evilForm.setModelScaling(new Float[]{0.9f, 1.0f, 0.9f});
            evilForm.setBodyColor1("#917979");
            evilForm.setBodyColor2("#917979");
            evilForm.setBodyColor3("#917979");
            evilForm.setHairColor("#917979");
            evilForm.setEye1Color("#F52746");
            evilForm.setEye2Color("#F52746");
            setUniformMultipliers(evilForm, 1.5);
        }
        evilForm.setFormRequisite("");
        evilForm.setUnlockOnMastery(0);
        forms.put("evil", evilForm);

        // Fat starts from the base's "kid" form, but afterwards every colour, the scaling, the
        // seven stat multipliers, the drains and the attack speed are overwritten. The stat
        // multipliers come from MajinChallengeConfig rather than from the source.
        FormConfig.FormData fatSrc = base != null ? base.getForm("kid") : null;
        FormConfig.FormData fatForm = copyFormData(fatSrc);
        fatForm.setName("fat");
        fatForm.setUnlockOnSkillLevel(2);
        fatForm.setCustomModel("majin");
        fatForm.setKeepBaseFormHeadBones(true);
        fatForm.setBodyColor1("");
        fatForm.setBodyColor2("");
        fatForm.setBodyColor3("");
        fatForm.setHairColor("");
        fatForm.setEye1Color("");
        fatForm.setEye2Color("");
        fatForm.setModelScaling(new Float[]{0.9375f, 0.9375f, 0.9375f});
        setUniformMultipliers(fatForm, MajinChallengeConfig.getFatFormMultiplier());
        // These drain and attack-speed values are set unconditionally, replacing whatever the kid
        // source carried.
        fatForm.setEnergyDrain(0);
        fatForm.setStaminaDrain(0);
        fatForm.setHealthDrain(0);
        fatForm.setStaminaDrainMultiplier(1.0);
        fatForm.setAttackSpeed(1.2);
        fatForm.setFormRequisite("pureforms.evil");
        fatForm.setUnlockOnMastery(0);
        forms.put("fat", fatForm);

        FormConfig.FormData superSrc = base != null ? base.getForm("super") : null;
        FormConfig.FormData superForm = copyFormData(superSrc);
        superForm.setName("super");
        superForm.setUnlockOnSkillLevel(3);
        superForm.setCustomModel("majin_super");
        // Like evil, super keeps the copied scaling and multipliers when the base defines it; only
        // a missing source gets scaling 1.0 and uniform 10.0 multipliers.
        if (superSrc == null) {
            superForm.setModelScaling(new Float[]{1.0f, 1.0f, 1.0f});
            setUniformMultipliers(superForm, 10.0);
        }
        superForm.setFormRequisite("pureforms.fat");
        superForm.setUnlockOnMastery(0);
        forms.put("super", superForm);

        FormConfig.FormData ultraSrc = base != null ? base.getForm("ultra") : null;
        FormConfig.FormData ultraForm = copyFormData(ultraSrc);
        ultraForm.setName("ultra");
        ultraForm.setUnlockOnSkillLevel(4);
        ultraForm.setCustomModel("majin_ultra");
        if (ultraSrc == null) {
            ultraForm.setModelScaling(new Float[]{1.3f, 1.2f, 1.3f});
            setUniformMultipliers(ultraForm, 60.0);
        }
        ultraForm.setFormRequisite("pureforms.super");
        // Only ultra requires mastery (100) in addition to its skill level; the earlier stages use
        // 0.
        ultraForm.setUnlockOnMastery(100);
        forms.put("ultra", ultraForm);

        evilConfig.setForms(forms);
        return evilConfig;
    }

    /**
     * Sets the seven stat multipliers to a single value and leaves the speed and stamina-drain
     * multipliers untouched. For example, a multiplier of 10.0 gives str, skp, stm, def, vit, pwr
     * and ene each 10.0.
     */
    private static void setUniformMultipliers(FormConfig.FormData form, double multiplier) {
        form.setStrMultiplier(multiplier);
        form.setSkpMultiplier(multiplier);
        form.setStmMultiplier(multiplier);
        form.setDefMultiplier(multiplier);
        form.setVitMultiplier(multiplier);
        form.setPwrMultiplier(multiplier);
        form.setEneMultiplier(multiplier);
    }

    /**
     * Field-by-field copy into a new FormData. A null source yields a default-constructed
     * FormData, which the builder then fills with its own values.
     */
    private static FormConfig.FormData copyFormData(FormConfig.FormData source) {
        FormConfig.FormData copy = new FormConfig.FormData();
        if (source == null) {
            return copy;
        }

        copy.setName(source.getName());
        copy.setUnlockOnSkillLevel(source.getUnlockOnSkillLevel());
        copy.setFormCombo(source.getFormCombo());
        copy.setCustomModel(source.getCustomModel());
        copy.setKeepBaseFormHeadBones(source.isKeepBaseFormHeadBones());
        copy.setTransformationAnimation(source.getTransformationAnimation());
        copy.setBodyColor1(source.getBodyColor1());
        copy.setBodyColor2(source.getBodyColor2());
        copy.setBodyColor3(source.getBodyColor3());
        copy.setExtraFormLayer(source.getExtraFormLayer());
        copy.setExtraFormColor(source.getExtraFormColor());
        copy.setHairType(source.getHairType());
        copy.setForcedHairCode(source.getForcedHairCode());
        copy.setHairColor(source.getHairColor());
        copy.setEye1Color(source.getEye1Color());
        copy.setEye2Color(source.getEye2Color());
        copy.setAuraType(source.getAuraType());
        copy.setAuraLayer(source.getAuraLayer());
        copy.setAuraColor(source.getAuraColor());
        copy.setExtraAuraLayer(source.getExtraAuraLayer());
        copy.setExtraAuraColor(source.getExtraAuraColor());
        copy.setExtraAuraType(source.getExtraAuraType());
        copy.setHasLightnings(source.getHasLightnings());
        copy.setLightningColor(source.getLightningColor());
        copy.setTintColor(source.getTintColor());
        copy.setTintIntensity(source.getTintIntensity());

        // Scaling gets a fresh array, so replacing elements in one array does not change the
        // other. A non-null source array must have at least three elements, or this throws
        // ArrayIndexOutOfBoundsException; elements past the third are dropped.
        if (source.getModelScaling() != null) {
            Float[] scaling = source.getModelScaling();
            copy.setModelScaling(new Float[]{scaling[0], scaling[1], scaling[2]});
        }

        copy.setStrMultiplier(source.getStrMultiplier());
        copy.setSkpMultiplier(source.getSkpMultiplier());
        copy.setStmMultiplier(source.getStmMultiplier());
        copy.setDefMultiplier(source.getDefMultiplier());
        copy.setVitMultiplier(source.getVitMultiplier());
        copy.setPwrMultiplier(source.getPwrMultiplier());
        copy.setEneMultiplier(source.getEneMultiplier());
        copy.setSpeedMultiplier(source.getSpeedMultiplier());
        copy.setStaminaDrainMultiplier(source.getStaminaDrainMultiplier());

        copy.setEnergyDrain(source.getEnergyDrain());
        copy.setStaminaDrain(source.getStaminaDrain());
        copy.setHealthDrain(source.getHealthDrain());
        copy.setAttackSpeed(source.getAttackSpeed());

        copy.setMaxMastery(source.getMaxMastery());
        copy.setMasteryPerHitDealt(source.getMasteryPerHitDealt());
        copy.setMasteryPerHitReceived(source.getMasteryPerHitReceived());
        copy.setPassiveMasteryEveryFiveSeconds(source.getPassiveMasteryEveryFiveSeconds());
        copy.setMaxCostMultiplier(source.getMaxCostMultiplier());
        copy.setMaxStatsMultiplier(source.getMaxStatsMultiplier());

        copy.setFormRequisite(source.getFormRequisite());
        copy.setFormRequisiteType(source.getFormRequisiteType());
        copy.setUnlockOnMastery(source.getUnlockOnMastery());
        copy.setStackOnMastery(source.getStackOnMastery());
        copy.setInstantTransformOnMastery(source.getInstantTransformOnMastery());
        copy.setAllowFreeTransformOnMastery(source.getAllowFreeTransformOnMastery());

        copy.setFormStackable(source.getFormStackable());
        copy.setStackDrainMultiplier(source.getStackDrainMultiplier());
        copy.setIncompatibleWith(source.getIncompatibleWith());
        copy.setShareMasteryWith(source.getShareMasteryWith());
        copy.setShareMasteryMultiplier(source.getShareMasteryMultiplier());
        copy.setOutlineShader(source.getOutlineShader());
        copy.setTriggerItemCosts(source.getTriggerItemCosts());
        copy.setDurationItemCosts(source.getDurationItemCosts());
        copy.setMobEffects(source.getMobEffects());

        return copy;
    }
}
