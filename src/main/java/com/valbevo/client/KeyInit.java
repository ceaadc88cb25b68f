/*
 * Declares two client key mappings, N and keypad 0, both in the in-game conflict context and one
 * shared category. They are registered on the mod bus, and at the end of each client tick on the
 * Forge bus their presses become packets sent through ArcosianNetwork. The N key sends
 * ToggleMajinDimensionC2S. The keypad key sends OpenWarMenuC2S, but only while
 * ValbeVoConfig.isWarMenuEnabled() returns true. Presses can only be read after onKeyRegister has
 * handed both mappings to the event.
 */
package com.valbevo.client;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.OpenWarMenuC2S;
import com.valbevo.network.ToggleMajinDimensionC2S;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public class KeyInit {

    public static final KeyMapping ACTION_N_KEY = new KeyMapping(
            "key.valbevo.action_n",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_N,
            "key.category.valbevo"
    );

    public static final KeyMapping WAR_MENU_KEY = new KeyMapping(
            "key.valbevo.war_menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_0,
            "key.category.valbevo"
    );

    /**
     * Registered on the MOD bus and only on the client, so the mappings are added through
     * RegisterKeyMappingsEvent.
     */
    @Mod.EventBusSubscriber(modid = "valbevo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModBus {

        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            event.register(ACTION_N_KEY);
            event.register(WAR_MENU_KEY);
        }
    }

    @Mod.EventBusSubscriber(modid = "valbevo", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientForgeBus {

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // ClientTickEvent fires in both the START and END phases, so this filter makes the
            // body run once per tick.
            if (event.phase != TickEvent.Phase.END) return;

            Minecraft mc = Minecraft.m_91087_();
            // No key is handled while f_91074_ is null or f_91080_ is set.
            if (mc.f_91074_ == null || mc.f_91080_ != null) return;

            // Sends one packet each time m_90859_ returns true, so several presses within one tick
            // each produce their own packet.
            while (ACTION_N_KEY.m_90859_()) {
                ArcosianNetwork.sendToServer(new ToggleMajinDimensionC2S());
            }

            while (WAR_MENU_KEY.m_90859_()) {
                // The config is checked per press, so a press read while the menu is disabled
                // sends nothing.
                if (ValbeVoConfig.isWarMenuEnabled()) {
                    ArcosianNetwork.sendToServer(new OpenWarMenuC2S());
                }
            }
        }
    }
}
