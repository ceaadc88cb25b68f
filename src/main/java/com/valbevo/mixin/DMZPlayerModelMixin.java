/*
 * After the player model resource has been resolved, it is replaced with the majin slim geometry
 * for majin players who are evil and have no active form or stack form. A player counts as evil
 * through either the character's own flag or MajinFormSwapper's context. Anything else, including
 * a missing stats capability or any exception, keeps the original model.
 */
package com.valbevo.mixin;

import com.valbevo.majin.IMajinCharacter;
import com.dragonminez.client.model.DMZPlayerModel;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DMZPlayerModel.class, remap = false)
public abstract class DMZPlayerModelMixin {

    private static final ResourceLocation MAJIN_KID_GEO =
            new ResourceLocation("dragonminez", "geo/entity/races/majin_slim.geo.json");

    @Inject(method = "getModelResource(Lnet/minecraft/client/player/AbstractClientPlayer;)Lnet/minecraft/resources/ResourceLocation;", at = @At("RETURN"), cancellable = true)
    private void overrideEvilMajinBaseModel(AbstractClientPlayer player, CallbackInfoReturnable<ResourceLocation> cir) {
        try {
            if (player != null) {
                LazyOptional<StatsData> lazy = StatsProvider.get(StatsCapability.INSTANCE, player);
                if (lazy.isPresent() && lazy.resolve().isPresent()) {
                    StatsData data = lazy.resolve().get();
                    com.dragonminez.common.stats.character.Character ch = data.getCharacter();
                    if (ch != null && "majin".equalsIgnoreCase(ch.getRaceName())) {
                        boolean isEvil = (ch instanceof IMajinCharacter mj && mj.isEvilMajin()) || com.valbevo.majin.MajinFormSwapper.isEvilMajinActiveInContext();
                        boolean hasForm = ch.hasActiveForm() || ch.hasActiveStackForm();
                        // An active form or stack form keeps the original model, so the swap
                        // applies only to the base body.
                        if (isEvil && !hasForm) {
                            cir.setReturnValue(MAJIN_KID_GEO);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }
}
