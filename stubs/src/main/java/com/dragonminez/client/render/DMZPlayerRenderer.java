// Stand-in for the host mod: the player renderer (no drawing; picks the model and bone visibility).
package com.dragonminez.client.render;

import com.dragonminez.client.model.DMZPlayerModel;
import com.dragonminez.client.util.BoneVisibilityHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class DMZPlayerRenderer {
    private final DMZPlayerModel model = new DMZPlayerModel();
    private final BakedGeoModel bakedModel = new BakedGeoModel(List.of(
            new GeoBone("head", new GeoBone("tail1m")), new GeoBone("body")));
    private final GeoRenderLayer<AbstractClientPlayer> layer = new GeoRenderLayer<>();
    private ResourceLocation lastModel;

    /**
     * Ignores entityYaw, partialTick, poseStack, buffer and packedLight, writing nothing to the
     * buffer, unlike the host mod's renderer, which draws the player with them.
     */
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        lastModel = model.getModelResource(player);
        BoneVisibilityHandler.updateVisibility(bakedModel, player, layer);
    }

    /** The geo model used by the last render. */
    public ResourceLocation getLastModel() {
        return lastModel;
    }

    public BakedGeoModel getBakedModel() {
        return bakedModel;
    }
}
