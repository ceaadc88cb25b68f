/*
 * Runs at the end of BoneVisibilityHandler.updateVisibility, after the handler's own visibility
 * choices. When the player's character carries the force-hair flag that CharacterMixin adds, it
 * hides the tail1m bone and everything under it, overriding what the handler set for that bone.
 */
package com.valbevo.mixin;

import com.valbevo.majin.IMajinCharacter;
import com.dragonminez.client.util.BoneVisibilityHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Após o original rodar, esconde o osso tail1m quando o personagem
 * Majin está forçado a usar hair custom.
 */
@Mixin(value = BoneVisibilityHandler.class, remap = false)
public class BoneVisibilityHandlerMixin {

    @Inject(
        method = "updateVisibility",
        at = @At("RETURN"),
        require = 0
    )
    private static void arcosian$hideTentacleForCustomHair(
            BakedGeoModel model, AbstractClientPlayer player,
            GeoRenderLayer<?> renderLayer, CallbackInfo ci) {
        try {
            // orElse(null) turns an absent capability into the early return below.
            StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
            if (data == null) return;
            com.dragonminez.common.stats.character.Character ch = data.getCharacter();
            if (ch == null) return;
            // A missing character, a non-Majin character or a cleared flag leaves the model
            // exactly as the original method set it; any exception is swallowed so rendering
            // continues.
            if (!(ch instanceof IMajinCharacter majin) || !majin.isForceCanUseHair()) return;
            // Ativou hair custom → esconde tail1m
            model.getBone("tail1m").ifPresent(bone ->
                    BoneVisibilityHandler.setHiddenRecursive(bone, true));
        } catch (Exception ignored) {}
    }
}
