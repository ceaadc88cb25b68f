/*
 * Draws MajinCloneEntity with a HumanoidModel baked from ModelLayers.f_171162_. Its texture
 * follows the owner: the owner's PlayerInfo texture when the connection and the entry exist,
 * otherwise the default skin derived from the owner UUID. A clone with no owner uses m_118626_.
 */
package com.valbevo.client;

import com.valbevo.entity.MajinCloneEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class MajinCloneRenderer extends HumanoidMobRenderer<MajinCloneEntity, HumanoidModel<MajinCloneEntity>> {

    public MajinCloneRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(MajinCloneEntity entity) {
        UUID ownerUuid = entity.getOwnerUUID();
        if (ownerUuid != null) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91403_() != null) {
                PlayerInfo info = mc.m_91403_().m_104949_(ownerUuid);
                if (info != null) {
                    return info.m_105337_();
                }
            }
            // This is reached when the connection or the owner's list entry is missing. The skin
            // then depends only on the UUID.
            return DefaultPlayerSkin.m_118627_(ownerUuid);
        }
        return DefaultPlayerSkin.m_118626_();
    }
}
