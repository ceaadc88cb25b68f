/*
 * Client handlers on Forge's game bus. While the client level is in the Majin body dimension, they
 * tint the fog pink and set a spherical fog from 8 to 64 blocks. Before a living entity renders,
 * they scale its pose stack either by a synced per-entity factor or, for an Evil Majin player
 * without an active form, by 0.7.
 */
package com.valbevo.client;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valbevo", value = Dist.CLIENT)
public class ClientForgeEvents {

	@SubscribeEvent
	public static void onComputeFogColor(net.minecraftforge.client.event.ViewportEvent.ComputeFogColor event) {
		// The null check on f_91073_ comes first so that isInMajinBody is never handed a null
		// level.
		if (net.minecraft.client.Minecraft.m_91087_().f_91073_ != null
				&& com.valbevo.dimension.ModDimensions.isInMajinBody(net.minecraft.client.Minecraft.m_91087_().f_91073_)) {
			// Rosa claro clarinho (tom de rosa suave / Cotton candy pink)
			event.setRed(1.0F);
			event.setGreen(0.702F);
			event.setBlue(0.937F);
		}
	}

	@SubscribeEvent
	public static void onRenderFog(net.minecraftforge.client.event.ViewportEvent.RenderFog event) {
		if (net.minecraft.client.Minecraft.m_91087_().f_91073_ != null
				&& com.valbevo.dimension.ModDimensions.isInMajinBody(net.minecraft.client.Minecraft.m_91087_().f_91073_)) {
			float nearDist = 8.0f; // Inicia a névoa a partir de 8 blocos
			float farDist = 64.0f; // Névoa completa a 64 blocos
			
			event.setNearPlaneDistance(nearDist);
			event.setFarPlaneDistance(farDist);
			event.setFogShape(com.mojang.blaze3d.shaders.FogShape.SPHERE);
			// Forge applies the changed fog distances and shape only when this event is canceled.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onRenderLiving(net.minecraftforge.client.event.RenderLivingEvent.Pre<?, ?> event) {
		// Client scaling sync
		if (ClientScaleTracker.hasScale(event.getEntity().m_19879_())) {
			float scale = ClientScaleTracker.getScale(event.getEntity().m_19879_());
			event.getPoseStack().m_85841_(scale, scale, scale);
			return;
		}

		if (event.getEntity() instanceof Player player) {
			// Evil Majin sem forma ativa: reduz visualmente o tamanho do jogador para 0.7.
			try {
				net.minecraftforge.common.util.LazyOptional<com.dragonminez.common.stats.StatsData> optional =
						com.dragonminez.common.stats.StatsProvider.get(com.dragonminez.common.stats.StatsCapability.INSTANCE, player);
				if (optional.isPresent() && optional.resolve().isPresent()) {
					com.dragonminez.common.stats.StatsData statsData = optional.resolve().get();
					var character = statsData.getCharacter();
					if (character != null && "majin".equalsIgnoreCase(character.getRaceName())) {
						boolean isEvil = false;
						if (character instanceof com.valbevo.majin.IMajinCharacter imc) {
							isEvil = imc.isEvilMajin();
						}
						// A player counts as evil either through the character interface or,
						// failing that, through the context flag.
						if (!isEvil && com.valbevo.majin.MajinFormSwapper.isEvilMajinActiveInContext()) {
							isEvil = true;
						}
						
						// Either kind of active form suppresses the shrink.
						boolean hasActiveForm = character.hasActiveForm() || character.hasActiveStackForm();

						if (isEvil && !hasActiveForm) {
							event.getPoseStack().m_85841_(0.7f, 0.7f, 0.7f);
						}
					}
				}
			} catch (Exception ignored) {}
		}
	}

}
