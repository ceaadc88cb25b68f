package com.valbevo.client;

import com.valbevo.network.WarBroadcastS2C;

import java.awt.Color;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Lida com os banners/overlay do evento de guerra e com os contadores visuais de HUD.
 */
public class WarClientOverlay {

    // Banner de preparação com cor arco-íris.
    private static int readyBannerTicks = 0;
    private static String readyBannerMessage = "";

    // Banner "a guerra começou" em vermelho no topo da tela.
    private static int warStartBannerTicks = 0;
    private static String warStartMessage = "";

    // Banner do vencedor no topo da tela, com o rosto do jogador.
    private static int winnerBannerTicks = 0;
    private static String winnerMessage = "";
    private static String winnerName = "";
    private static UUID winnerUUID = null;

    // type: 0 = preparação, 1 = início da guerra, 2 = vencedor
    public static void handleBroadcast(int type, String msg, String winnerName, int durationTicks) {
        // Unknown types are ignored. A new broadcast replaces that banner's message and restarts
        // its countdown.
        if (type == WarBroadcastS2C.TYPE_READY_RGB) {
            readyBannerTicks = durationTicks;
            readyBannerMessage = msg;
        } else if (type == WarBroadcastS2C.TYPE_WAR_START) {
            warStartBannerTicks = durationTicks;
            warStartMessage = msg;
        } else if (type == WarBroadcastS2C.TYPE_WINNER) {
            winnerBannerTicks = durationTicks;
            winnerMessage = msg;
            WarClientOverlay.winnerName = winnerName;

            // winnerUUID is set only when the name is found in the player list; otherwise it stays
            // null.
            winnerUUID = null;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91403_() != null) {
                PlayerInfo info = mc.m_91403_().m_104938_(winnerName);
                if (info != null) {
                    winnerUUID = info.m_105312_().getId();
                }
            }
        }
    }

    public static ResourceLocation getSkinLocation(UUID uuid) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() != null && uuid != null) {
            PlayerInfo info = mc.m_91403_().m_104949_(uuid);
            if (info != null) {
                return info.m_105337_();
            }
        }
        // A null uuid takes the default skin, so the fallback is the same on every call.
        return uuid != null ? DefaultPlayerSkin.m_118627_(uuid) : DefaultPlayerSkin.m_118626_();
    }

    /**
     * These are instance methods, so they fire only if an instance is registered on the event bus.
     * Each counter drops by one per tick and stops at zero, and each banner shows while its
     * counter is positive.
     */
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (readyBannerTicks > 0) readyBannerTicks--;
        if (warStartBannerTicks > 0) warStartBannerTicks--;
        if (winnerBannerTicks > 0) winnerBannerTicks--;
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame, after the chat panel overlay, so the banners appear above chat.
        if (event.getOverlay() != VanillaGuiOverlay.CHAT_PANEL.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        GuiGraphics g = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();

        // 1. Banner de preparação
        if (readyBannerTicks > 0 && !readyBannerMessage.isEmpty()) {
            // The hue cycles every 2000 ms. For example, 500 ms into a cycle gives hue 0.25.
            float hue = (System.currentTimeMillis() % 2000L) / 2000.0f;
            int color = Color.HSBtoRGB(hue, 0.85f, 1.0f);
            
            int msgWidth = mc.f_91062_.m_92895_(readyBannerMessage);
            int bx = (screenWidth - msgWidth) / 2;
            int by = 12;
            g.m_280509_(bx - 8, by - 4, bx + msgWidth + 8, by + 14, 0xAA000000);
            g.m_280488_(mc.f_91062_, readyBannerMessage, bx, by, color);
        }

        // 2. Banner Vermelho "A GUERRA COMEÇOU"
        if (warStartBannerTicks > 0 && !warStartMessage.isEmpty()) {
            String banner = "§e§l[!] §c§l" + warStartMessage + " §e§l[!]";
            int msgWidth = mc.f_91062_.m_92895_(banner);
            int bx = (screenWidth - msgWidth) / 2;
            int by = readyBannerTicks > 0 ? 32 : 12; // Desloca se o banner de preparação estiver aberto
            g.m_280509_(bx - 10, by - 5, bx + msgWidth + 10, by + 16, 0xCC440000);
            g.m_280488_(mc.f_91062_, banner, bx, by, 0xFFFF55);
        }

        // 3. Banner do vencedor com o rosto do jogador
        if (winnerBannerTicks > 0 && !winnerMessage.isEmpty()) {
            int textWidth = mc.f_91062_.m_92895_("§6§l" + winnerMessage);
            // The extra 30 covers the 24-px face plus a gap; the text starts at bx + 28.
            int totalWidth = textWidth + 30;
            int bx = (screenWidth - totalWidth) / 2;
            int by = 50;
            
            // Fundo escuro de vencedor
            g.m_280509_(bx - 8, by - 6, bx + totalWidth + 8, by + 26, 0xEE1A1A00);
            g.m_280509_(bx - 8, by - 6, bx + totalWidth + 8, by - 4, 0xFFFFD700);
            g.m_280509_(bx - 8, by + 24, bx + totalWidth + 8, by + 26, 0xFFFFD700);
            
            // Renderiza rosto (Face do player) buscando skin e defaults robustos
            ResourceLocation skinLoc = getSkinLocation(winnerUUID);
            PlayerFaceRenderer.m_280354_(g, skinLoc, bx, by - 2, 24);
            
            // Texto dourado
            g.m_280488_(mc.f_91062_, "§6§l" + winnerMessage, bx + 28, by + 5, 0xFFFFFF);
        }
    }
}
