/*
 * Runs each time attemptTransform reaches its UsedForms.putForm call and passes the next available
 * form and the target group to PowerUnleashedManager. Exceptions are swallowed so the
 * transformation itself still goes on.
 */
package com.valbevo.mixin;

import com.dragonminez.common.config.FormConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.util.TransformationsHelper;
import com.dragonminez.server.events.players.actionmode.FormModeHandler;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FormModeHandler.class, remap = false)
public abstract class FormModeHandlerMixin {

    @Inject(method = "attemptTransform", at = @At(value = "INVOKE", target = "Lcom/dragonminez/common/stats/extras/UsedForms;putForm(Ljava/lang/String;Ljava/lang/String;)V"))
    private static void onFirstTimeUsedForm(ServerPlayer player, StatsData data, CallbackInfo ci) {
        try {
            if (player == null || data == null) return;
            // The next form and target group are looked up from data at the moment of the putForm
            // call, and a null form skips the notification.
            FormConfig.FormData nextForm = TransformationsHelper.getNextAvailableForm(data);
            String targetGroup = TransformationsHelper.getTransformTargetGroup(data);
            if (nextForm != null) {
                com.valbevo.power.PowerUnleashedManager.onFirstTimeTransform(player, data, targetGroup, nextForm);
            }
        } catch (Exception ignored) {}
    }
}
