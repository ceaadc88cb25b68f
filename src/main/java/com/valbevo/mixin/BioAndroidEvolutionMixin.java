package com.valbevo.mixin;

import com.valbevo.bioandroid.BioAbsorptionManager;
import com.dragonminez.common.racial.RacialContext;
import com.dragonminez.common.racial.capture.RacialCapture;
import com.dragonminez.common.racial.impl.BioAndroidEvolution;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepta a ativação da evolução Bio Android ANTES do original para tentar
 * a drenagem no alvo. Se a drenagem acontecer, retorna true e cancela o original.
 */
@Mixin(value = BioAndroidEvolution.class, remap = false)
public abstract class BioAndroidEvolutionMixin {

    /**
     * Runs before the original onActivate. require = 0 means a missing target method is skipped
     * instead of failing the mixin.
     */
    @Inject(method = "onActivate", at = @At("HEAD"), cancellable = true, require = 0)
    public void onActivateHead(RacialContext ctx, CallbackInfoReturnable<Boolean> cir) {
        try {
            if (ctx == null || ctx.player() == null || ctx.data() == null) return;
            // Alvo: raio 8 blocos
            LivingEntity target = RacialCapture.findTarget(ctx.player(), 8.0);
            // Only a successful drain sets true and cancels the original. No target, a failed
            // drain or any exception all let the original activation run.
            if (target != null && BioAbsorptionManager.handleBioDrain(ctx.player(), ctx.data(), target)) {
                cir.setReturnValue(true); // cancela o original
            }
            // Sem drenagem, deixa o original rodar
        } catch (Exception ignored) {}
    }
}
