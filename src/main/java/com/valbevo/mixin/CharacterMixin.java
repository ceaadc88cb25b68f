/*
 * Adds a Majin path, three form-unlock flags and a force-hair flag to every DragonMineZ Character
 * through IMajinCharacter. It keeps the path through save/load, appearance save/load and copyFrom,
 * the unlock flags through save/load and copyFrom, and the hair flag only through copyFrom. While
 * an evil Majin has neither an active form nor an active stack form, HEAD hooks on the form, body
 * type, model and scaling getters return values for the kid form of pureforms instead of running
 * the originals. Every hook depends on isEvilMajin, which needs both the majin race name and the
 * evil path.
 */
package com.valbevo.mixin;

import com.valbevo.majin.IMajinCharacter;
import com.valbevo.majin.MajinFormSwapper;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;

import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adiciona os campos e getters/setters ao Character existente
 * e injeta nos métodos de leitura/escrita do DragonMineZ.
 *
 * Injeta também nos getters de forma ativa para que o Majin evil
 * sem forma ativa seja tratado como a forma base "kid".
 */
@Mixin(value = com.dragonminez.common.stats.character.Character.class, remap = false)
public abstract class CharacterMixin implements IMajinCharacter {

    /**
     * setMajinPath keeps this as exactly good or evil, and the getter still treats null as good.
     */
    @Unique
    private String arcosianMajinPath = "good";

    /**
     * The unlock flags default to false. save writes them, load reads them and copyFrom copies
     * them.
     */
    @Unique
    private boolean arcosianEvilUnlocked = false;

    @Unique
    private boolean arcosianFatUnlocked = false;

    @Unique
    private boolean arcosianSuperUnlocked = false;

    /**
     * Read by the bone visibility hook to hide tail1m. It is copied by copyFrom but not written by
     * save or saveAppearance.
     */
    @Unique
    private boolean arcosianForceCanUseHair = false;

    // ── Shadows de métodos existentes ─────────────────────────────────
    @Shadow public abstract String getRaceName();
    /**
     * Shadowed so the hooks below can check for an active form or stack form before overriding. A
     * call to getActiveForm or getActiveFormGroup from here also runs their own HEAD hooks.
     */
    @Shadow public abstract boolean hasActiveForm();
    @Shadow public abstract boolean hasActiveStackForm();
    @Shadow public abstract String getActiveFormGroup();
    @Shadow public abstract String getActiveForm();

    // ── Interface ─────────────────────────────────────────────────────

    @Override
    public String getMajinPath() {
        return arcosianMajinPath != null ? arcosianMajinPath : "good";
    }

    @Override
    public void setMajinPath(String path) {
        // Only a case-insensitive match for evil is kept, and it is stored in lower case; null or
        // any other text becomes good. Example: EVIL stores evil, while Evil Majin stores good.
        this.arcosianMajinPath = (path != null && "evil".equalsIgnoreCase(path)) ? "evil" : "good";
    }

    @Override
    public boolean isEvilMajin() {
        // The race check comes first, so a non-Majin character with a stored evil path is never
        // treated as evil.
        return "majin".equalsIgnoreCase(getRaceName()) && "evil".equalsIgnoreCase(getMajinPath());
    }

    @Override public boolean isEvilFormUnlocked() { return arcosianEvilUnlocked; }
    @Override public void setEvilFormUnlocked(boolean unlocked) { this.arcosianEvilUnlocked = unlocked; }

    @Override public boolean isFatFormUnlocked() { return arcosianFatUnlocked; }
    @Override public void setFatFormUnlocked(boolean unlocked) { this.arcosianFatUnlocked = unlocked; }

    @Override public boolean isSuperFormUnlocked() { return arcosianSuperUnlocked; }
    @Override public void setSuperFormUnlocked(boolean unlocked) { this.arcosianSuperUnlocked = unlocked; }

    @Override public boolean isForceCanUseHair() { return arcosianForceCanUseHair; }
    @Override public void setForceCanUseHair(boolean val) { this.arcosianForceCanUseHair = val; }

    // ── Injeção nos getters de forma ativa ───────────────────────────
    //
    // Quando o Majin evil não tem forma ativa, os getters abaixo simulam
    // a forma base "kid" do grupo "pureforms".

    @Inject(method = "getActiveForm", at = @At("HEAD"), cancellable = true)
    private void onGetActiveForm(CallbackInfoReturnable<String> cir) {
        try {
            // Every override uses the same guard: whenever a form or stack form is active, the
            // real value wins, so these base values only fill the formless evil state.
            if (!this.hasActiveForm() && !this.hasActiveStackForm() && this.isEvilMajin()) {
                cir.setReturnValue("kid");
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getActiveFormGroup", at = @At("HEAD"), cancellable = true)
    private void onGetActiveFormGroup(CallbackInfoReturnable<String> cir) {
        try {
            if (!this.hasActiveForm() && !this.hasActiveStackForm() && this.isEvilMajin()) {
                cir.setReturnValue("pureforms"); // Grupo raiz para achar 'kid'
            }
        } catch (Exception ignored) {}
    }

    // ── Injeção em getBodyType ────────────────────────────────────────
    // Majin evil sem forma ativa usa o tipo de corpo 1.
    @Inject(method = "getBodyType", at = @At("HEAD"), cancellable = true)
    private void onGetBodyType(CallbackInfoReturnable<Integer> cir) {
        try {
            if (!this.hasActiveForm() && !this.hasActiveStackForm() && this.isEvilMajin()) {
                cir.setReturnValue(1);
            }
        } catch (Exception ignored) {}
    }

    // ── Injeção em getResolvedCustomModel: diz ao client qual modelo usar ──
    // Resolve para 'majin_kid'.
    @Inject(method = "getResolvedCustomModel", at = @At("HEAD"), cancellable = true)
    private void onGetResolvedCustomModel(CallbackInfoReturnable<String> cir) {
        try {
            if (!this.hasActiveForm() && !this.hasActiveStackForm() && this.isEvilMajin()) {
                cir.setReturnValue("majin_kid");
            }
        } catch (Exception ignored) {}
    }

    // ── Injeção em getResolvedModelScaling: aplica escala 0.7 ─────────
    @Inject(method = "getResolvedModelScaling", at = @At("HEAD"), cancellable = true)
    private void onGetResolvedModelScaling(CallbackInfoReturnable<Float[]> cir) {
        try {
            if (!this.hasActiveForm() && !this.hasActiveStackForm() && this.isEvilMajin()) {
                // A new array is built on each call, so callers never share one.
                cir.setReturnValue(new Float[] { 0.7f, 0.7f, 0.7f });
            }
        } catch (Exception ignored) {}
    }

    // Para Majin evil: com forma ativa de "pureforms", usa os dados do config adaptado;
    // sem forma ativa, usa os dados da forma "kid".
    @Inject(method = "getActiveFormData", at = @At("HEAD"), cancellable = true)
    private void onGetActiveFormData(CallbackInfoReturnable<FormConfig.FormData> cir) {
        try {
            // Non-evil characters always get the original result.
            if (!this.isEvilMajin()) return;
            // With an active pureforms form, the form data comes from the patched evil config;
            // forms in other groups fall through to the original.
            if (this.hasActiveForm() && "pureforms".equalsIgnoreCase(this.getActiveFormGroup())) {
                // The evil context is set to false while the raw group is fetched and patched. It
                // is then restored to its earlier value, or removed if it had none, so it is the
                // same afterwards even if patching throws.
                Boolean old = MajinFormSwapper.CONTEXT_EVIL.get();
                try {
                    MajinFormSwapper.CONTEXT_EVIL.set(false);
                    FormConfig rawConfig = ConfigManager.getFormGroup("majin", "pureforms");
                    FormConfig patchedConfig = MajinFormSwapper.buildEvilPureFormsConfig(rawConfig);
                    FormConfig.FormData patchedForm = patchedConfig.getForm(this.getActiveForm());
                    // A form missing from the patched config leaves the original getter to answer.
                    if (patchedForm != null) {
                        cir.setReturnValue(patchedForm);
                    }
                } finally {
                    if (old != null) MajinFormSwapper.CONTEXT_EVIL.set(old);
                    else MajinFormSwapper.CONTEXT_EVIL.remove();
                }
            } else if (!this.hasActiveForm() && !this.hasActiveStackForm()) {
                // For the formless evil Majin, the kid entry of the raw pureforms group is
                // returned; a missing group or entry lets the original run.
                FormConfig rawBase = ConfigManager.getFormGroup("majin", "pureforms");
                if (rawBase == null) return;
                FormConfig.FormData kid = rawBase.getForm("kid");
                if (kid != null) cir.setReturnValue(kid);
            }
        } catch (Exception ignored) {}
    }

    // ── Save / Load NBT ───────────────────────────────────────────────

    @Inject(method = "save", at = @At("RETURN"))
    private void onSave(CallbackInfoReturnable<CompoundTag> cir) {
        try
        {
            // Hooks at RETURN and adds the keys to the tag that the original save built and
            // returned, so callers receive them in that same tag.
            CompoundTag tag = cir.getReturnValue();
            if (tag != null) {
                tag.m_128359_("ArcosianMajinPath", getMajinPath());
                tag.m_128379_("ArcosianEvilUnlocked", arcosianEvilUnlocked);
                tag.m_128379_("ArcosianFatUnlocked", arcosianFatUnlocked);
                tag.m_128379_("ArcosianSuperUnlocked", arcosianSuperUnlocked);
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "load", at = @At("TAIL"))
    private void onLoad(CompoundTag tag, CallbackInfo ci) {
        try
        {
            if (tag != null) {
                // Each field changes only when its key passes the check, so tags without these
                // keys keep the current values, which are the defaults on a fresh character; the
                // path is normalized by setMajinPath.
                if (tag.m_128441_("ArcosianMajinPath"))
                    setMajinPath(tag.m_128461_("ArcosianMajinPath"));
                if (tag.m_128441_("ArcosianEvilUnlocked"))
                    arcosianEvilUnlocked = tag.m_128471_("ArcosianEvilUnlocked");
                if (tag.m_128441_("ArcosianFatUnlocked"))
                    arcosianFatUnlocked = tag.m_128471_("ArcosianFatUnlocked");
                if (tag.m_128441_("ArcosianSuperUnlocked"))
                    arcosianSuperUnlocked = tag.m_128471_("ArcosianSuperUnlocked");
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "saveAppearance", at = @At("TAIL"))
    private void onSaveAppearance(CompoundTag tag, CallbackInfo ci) {
        try
        {
            if (tag != null) {
                // Appearance data carries only the path, not the unlock flags.
                tag.m_128359_("ArcosianMajinPath", getMajinPath());
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "loadAppearance", at = @At("TAIL"))
    private void onLoadAppearance(CompoundTag tag, CallbackInfo ci) {
        try
        {
            if (tag != null && tag.m_128441_("ArcosianMajinPath")) {
                setMajinPath(tag.m_128461_("ArcosianMajinPath"));
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "copyFrom", at = @At("TAIL"))
    private void onCopyFrom(com.dragonminez.common.stats.character.Character other, CallbackInfo ci) {
        try
        {
            // Copies all five values, including the force-hair flag, and setMajinPath normalizes
            // the path again. A source that does not implement IMajinCharacter leaves this
            // character's values as they were.
            if (other instanceof IMajinCharacter majinOther) {
                this.setMajinPath(majinOther.getMajinPath());
                this.arcosianEvilUnlocked = majinOther.isEvilFormUnlocked();
                this.arcosianFatUnlocked = majinOther.isFatFormUnlocked();
                this.arcosianSuperUnlocked = majinOther.isSuperFormUnlocked();
                this.arcosianForceCanUseHair = majinOther.isForceCanUseHair();
            }
        } catch (Exception ignored) {}
    }
}
