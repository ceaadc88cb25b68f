/*
 * Rewrites majin "pureforms" config lookups at the return of three ConfigManager methods. When
 * MajinFormSwapper reports an evil-majin context, the results are replaced with configs built by
 * buildEvilPureFormsConfig. Any exception leaves the original return value in place.
 */
package com.valbevo.mixin;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.FormConfig;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ConfigManager.class, remap = false)
public abstract class ConfigManagerMixin {

    @Inject(method = "getFormGroup", at = @At("RETURN"), cancellable = true)
    private static void onGetFormGroup(String race, String group, CallbackInfoReturnable<FormConfig> cir) {
        try {
            if ("majin".equalsIgnoreCase(race) && "pureforms".equalsIgnoreCase(group) &&
                    com.valbevo.majin.MajinFormSwapper.isEvilMajinActiveInContext()) {
                FormConfig originalConfig = cir.getReturnValue();
                // A null group is returned unchanged, because there is no config to build the evil
                // version from.
                if (originalConfig != null) {
                    cir.setReturnValue(com.valbevo.majin.MajinFormSwapper.buildEvilPureFormsConfig(originalConfig));
                }
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getForm", at = @At("RETURN"), cancellable = true)
    private static void onGetForm(String race, String group, String formName, CallbackInfoReturnable<FormConfig.FormData> cir) {
        try {
            if ("majin".equalsIgnoreCase(race) && "pureforms".equalsIgnoreCase(group)) {
                // The "fat" form is rebuilt even when no evil context is active, while every other
                // form name needs the context.
                if ("fat".equalsIgnoreCase(formName) || com.valbevo.majin.MajinFormSwapper.isEvilMajinActiveInContext()) {
                    Boolean prev = com.valbevo.majin.MajinFormSwapper.CONTEXT_EVIL.get();
                    try {
                        // CONTEXT_EVIL is forced to false before the nested getFormGroup call,
                        // which passes through onGetFormGroup. The previous value is restored, or
                        // removed if there was none, in finally, so the thread's state after the
                        // call matches its state before.
                        com.valbevo.majin.MajinFormSwapper.CONTEXT_EVIL.set(false);
                        FormConfig rawConfig = ConfigManager.getFormGroup("majin", "pureforms");
                        FormConfig modifiedConfig = com.valbevo.majin.MajinFormSwapper.buildEvilPureFormsConfig(rawConfig);
                        FormConfig.FormData modifiedForm = modifiedConfig.getForm(formName);
                        // If the rebuilt config has no form with this name, the original form is
                        // kept.
                        if (modifiedForm != null) cir.setReturnValue(modifiedForm);
                    } finally {
                        if (prev != null) com.valbevo.majin.MajinFormSwapper.CONTEXT_EVIL.set(prev);
                        else com.valbevo.majin.MajinFormSwapper.CONTEXT_EVIL.remove();
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    @Inject(method = "getAllFormsForRace", at = @At("RETURN"), cancellable = true)
    private static void onGetAllFormsForRace(String race, CallbackInfoReturnable<Map<String, FormConfig>> cir) {
        try {
            if ("majin".equalsIgnoreCase(race) && com.valbevo.majin.MajinFormSwapper.isEvilMajinActiveInContext()) {
                Map<String, FormConfig> map = cir.getReturnValue();
                if (map != null && map.containsKey("pureforms")) {
                    // A LinkedHashMap copy keeps the key order and leaves the returned map
                    // unmodified while "pureforms" is swapped.
                    Map<String, FormConfig> modMap = new java.util.LinkedHashMap<>(map);
                    modMap.put("pureforms", com.valbevo.majin.MajinFormSwapper.buildEvilPureFormsConfig(map.get("pureforms")));
                    cir.setReturnValue(modMap);
                }
            }
        } catch (Exception ignored) {}
    }
}
