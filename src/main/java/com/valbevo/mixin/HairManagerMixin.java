/*
 * Forces the hair check to true for characters that implement IMajinCharacter and have
 * isForceCanUseHair set. For any other character, or if the check throws, the exception is
 * swallowed and the original method decides.
 */
package com.valbevo.mixin;

import com.valbevo.majin.IMajinCharacter;
import com.dragonminez.common.hair.HairManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = HairManager.class, remap = false)
public abstract class HairManagerMixin {

    @Inject(method = "canUseHair", at = @At("HEAD"), cancellable = true, require = 0)
    private static void onCanUseHair(com.dragonminez.common.stats.character.Character character, CallbackInfoReturnable<Boolean> cir) {
        try {
            if (character instanceof IMajinCharacter majinCharacter && majinCharacter.isForceCanUseHair()) {
                cir.setReturnValue(true);
            }
        } catch (Exception ignored) {
        }
    }
}
