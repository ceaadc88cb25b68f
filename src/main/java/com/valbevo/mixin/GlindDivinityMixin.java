/*
 * Makes the divine-ki check return true for any character whose class is "deity", ignoring case.
 */
package com.valbevo.mixin;

import com.dragonminez.common.racial.impl.GlindDivinity;
import com.dragonminez.common.stats.StatsData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = GlindDivinity.class, remap = false)
public abstract class GlindDivinityMixin {

    @Inject(method = "hasDivineKi", at = @At("HEAD"), cancellable = true, require = 0)
    private static void deityHasDivineKi(StatsData data, CallbackInfoReturnable<Boolean> cir) {
        // With no data or character, or with any other class, the original method decides.
        if (data == null || data.getCharacter() == null) return;
        if ("deity".equalsIgnoreCase(data.getCharacter().getCharacterClass())) {
            cir.setReturnValue(true);
        }
    }
}
