/*
 * Client-only registrations on the mod bus. At client setup it binds the altar menu type to
 * AltarMajinScreen and registers a WarClientOverlay instance on Forge's main event bus. When
 * entity renderers are registered, it attaches renderers to the two Majin entity types.
 */
package com.valbevo.client;

import com.valbevo.entity.ModEntities;
import com.valbevo.menu.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "valbevo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)

public class ClientEvents {	
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers this lambda to the main thread instead of running it within the
        // parallel setup work.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.ALTAR_MAJIN_MENU.get(), AltarMajinScreen::new);
            
            // Registra o ouvinte de HUD do sistema de Guerras
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(new com.valbevo.client.WarClientOverlay());
        });
    }
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.MAJIN_CLONE.get(), com.valbevo.client.MajinCloneRenderer::new);
        event.registerEntityRenderer(ModEntities.MAJIN_CHALLENGE_BOSS.get(), MajinChallengeBossRenderer::new);
	}
}
