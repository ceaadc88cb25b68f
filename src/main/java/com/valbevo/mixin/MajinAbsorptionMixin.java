/*
 * Lets MajinAbsorptionManager take over Majin absorption activation before the original logic
 * runs.
 */
package com.valbevo.mixin;

import com.valbevo.majin.MajinAbsorptionManager;
import com.dragonminez.common.racial.RacialContext;
import com.dragonminez.common.racial.capture.RacialCapture;
import com.dragonminez.common.racial.impl.MajinAbsorption;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MajinAbsorption.class, remap = false)
public abstract class MajinAbsorptionMixin {

    @Inject(method = "onActivate", at = @At("HEAD"), cancellable = true, require = 0)
    public void onActivateHead(RacialContext context, CallbackInfoReturnable<Boolean> cir) {
        try {
            if (context == null || context.player() == null || context.data() == null) return;
            
            // Looks for a target with a range argument of 8.0; with no target the original
            // activation runs.
            LivingEntity target = RacialCapture.findTarget(context.player(), 8.0);
            if (target == null) return;
            
            // Only a true result cancels the original and reports success; a false result, or any
            // exception, which is swallowed, falls through to the original onActivate.
            boolean handled = MajinAbsorptionManager.handleAbsorption(context.player(), context.data(), target);
            if (handled) {
                cir.setReturnValue(true);
            }
        } catch (Exception ignored) {
        }
    }
}
