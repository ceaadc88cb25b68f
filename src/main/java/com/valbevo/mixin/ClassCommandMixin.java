/*
 * Stops the class command before it runs when the requested class is exclusive and any target is
 * not allowed to take it: the command source gets an error message and the command returns 0.
 */
package com.valbevo.mixin;

import com.valbevo.ClassLimitManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = com.dragonminez.server.commands.ClassCommand.class, remap = false)
public abstract class ClassCommandMixin {

    @Inject(method = "setClass", at = @At("HEAD"), cancellable = true)
    private static void onSetClass(net.minecraft.commands.CommandSourceStack source,
                                   String className,
                                   java.util.Collection<net.minecraft.server.level.ServerPlayer> targets,
                                   CallbackInfoReturnable<Integer> cir) {
        // Non-exclusive classes return at once and leave the original command untouched.
        if (!ClassLimitManager.isExclusiveClass(className)) return;

        // The check stops at the first target that fails. Because setting the return value cancels
        // the whole command, no target receives the class in that case.
        for (net.minecraft.server.level.ServerPlayer player : targets) {
            if (!ClassLimitManager.canPlayerTakeClass(player, className)) {
                source.m_81352_(net.minecraft.network.chat.Component.m_237115_(
                    "§c[DragonMineZ] A classe definitiva '" + className + "' ja esta em uso por outro jogador!"));
                cir.setReturnValue(0);
                return;
            }
        }
    }
}
