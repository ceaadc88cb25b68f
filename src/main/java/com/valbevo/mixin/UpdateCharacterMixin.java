/*
 * Also hooks the start of the UpdateCharacterC2S handler lambda. It reads className by reflection
 * and cancels the update when ClassLimitManager marks the class exclusive and refuses it for this
 * player.
 */
package com.valbevo.mixin;

import com.valbevo.ClassLimitManager;
import com.dragonminez.common.network.C2S.UpdateCharacterC2S;
import com.dragonminez.common.stats.StatsData;

import java.lang.reflect.Field;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UpdateCharacterC2S.class, remap=false)
public abstract class UpdateCharacterMixin {

    @Inject(method = "lambda$handle$0", at = @At("HEAD"), cancellable = true)
    private static void onUpdateCharacter(
            UpdateCharacterC2S msg, ServerPlayer player, StatsData stats, CallbackInfo ci) {

        if (player == null || msg == null) return;

        try {
            // The field is looked up by its declared name on every call. If it cannot be found or
            // read, the exception is swallowed and the update goes on unchecked.
            Field cf = UpdateCharacterC2S.class.getDeclaredField("className");
            cf.setAccessible(true);
            String className = (String) cf.get(msg);

            // Non-exclusive classes skip the limit check entirely.
            if (ClassLimitManager.isExclusiveClass(className)) {
                if (!ClassLimitManager.canPlayerTakeClass(player, className)) {
                    player.m_240418_(
                        Component.m_237115_(
                            "§c[DragonMineZ] A classe definitiva '" + className + "' ja possui 1 jogador ativo no servidor!"),
                        false);
                    // Cancelling at the start stops the original handler, so the character is not
                    // updated.
                    ci.cancel();
                }
            }
        } catch (Exception ignored) {}
    }
}
