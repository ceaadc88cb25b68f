/*
 * Shows a centered 340x175 panel offering two play styles. Each button sends a SelectGameStyleC2S
 * with "LINEAR" or "NON_LINEAR" and then closes the screen by setting the current screen to null.
 * Widget setup and rendering derive startX and startY from the same panel size, so the buttons at
 * startY + 65 sit between the instruction line and the two description columns.
 */
package com.valbevo.client;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.SelectGameStyleC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GameStyleSelectionScreen extends Screen {

    public GameStyleSelectionScreen() {
        super(Component.m_237113_("Estilo de Jogo"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int panelW = 340;
        int panelH = 175;
        // For a 480x270 window this gives startX 70 and startY 47, placing the buttons at x 90 and
        // 250 with y 112.
        int startX = (this.f_96543_ - panelW) / 2;
        int startY = (this.f_96544_ - panelH) / 2;

        // Botao Jogo Linear
        this.m_142416_(Button.m_253074_(Component.m_237113_("§a§lJOGO LINEAR"), (btn) -> {
            // The choice is sent before the screen closes, and no reply is awaited.
            ArcosianNetwork.sendToServer(new SelectGameStyleC2S("LINEAR"));
            Minecraft.m_91087_().m_91152_(null);
        }).m_252987_(startX + 20, startY + 65, 140, 24).m_253136_());

        // Botao Jogo Nao Linear
        this.m_142416_(Button.m_253074_(Component.m_237113_("§c§lJOGO NÃO LINEAR"), (btn) -> {
            ArcosianNetwork.sendToServer(new SelectGameStyleC2S("NON_LINEAR"));
            Minecraft.m_91087_().m_91152_(null);
        }).m_252987_(startX + 180, startY + 65, 140, 24).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int panelW = 340;
        int panelH = 175;
        // These must match the values used for widget placement, or the panel and the buttons
        // drift apart.
        int startX = (this.f_96543_ - panelW) / 2;
        int startY = (this.f_96544_ - panelH) / 2;

        // Desenha o painel com borda dourada
        guiGraphics.m_280509_(startX, startY, startX + panelW, startY + panelH, 0xEE12141C); // preto escuro transparente
        guiGraphics.m_280509_(startX, startY, startX + panelW, startY + 2, 0xFFFFB300); // topo ouro
        guiGraphics.m_280509_(startX, startY + panelH - 2, startX + panelW, startY + panelH, 0xFFFFB300); // baixo ouro
        guiGraphics.m_280509_(startX, startY + 2, startX + 2, startY + panelH - 2, 0xFFFFB300); // esquerda ouro
        guiGraphics.m_280509_(startX + panelW - 2, startY + 2, startX + panelW, startY + panelH - 2, 0xFFFFB300); // direita ouro

        // Título da Tela
        String title = "§6§lMODO DE JOGO - DRAGON BALL";
        int titleW = this.f_96547_.m_92895_(title);
        guiGraphics.m_280488_(this.f_96547_, title, (this.f_96543_ - titleW) / 2, startY + 14, 0xFFFFFF);

        // Descricao geral
        String instruction = "§eEscolha como deseja experienciar a jornada do mundo:";
        int instrW = this.f_96547_.m_92895_(instruction);
        guiGraphics.m_280488_(this.f_96547_, instruction, (this.f_96543_ - instrW) / 2, startY + 32, 0xDDDDDD);

        // Descricao detalhada Linear
        guiGraphics.m_280488_(this.f_96547_, "§2✓ Fiel ao Anime/Sagas", startX + 20, startY + 96, 0x55FF55);
        guiGraphics.m_280488_(this.f_96547_, "§7• Multis escalam por saga", startX + 20, startY + 108, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "§7• Evolução por 100% maestria", startX + 20, startY + 120, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "§a§nRecomendado!", startX + 20, startY + 134, 0x55FF55);

        // Descricao detalhada Nao Linear
        guiGraphics.m_280488_(this.f_96547_, "§c✗ Progressão Livre", startX + 180, startY + 96, 0xFF5555);
        guiGraphics.m_280488_(this.f_96547_, "§7• Sem bloqueios estritos", startX + 180, startY + 108, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "§7• Em desenvolvimento", startX + 180, startY + 120, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "§8(Em Breve)", startX + 180, startY + 134, 0x888888);

        // Observacao final
        String footer = "§8Pode ser alterado depois com /gamestyle set";
        int footW = this.f_96547_.m_92895_(footer);
        guiGraphics.m_280488_(this.f_96547_, footer, (this.f_96543_ - footW) / 2, startY + 155, 0x888888);

        // Drawn last, so the buttons appear on top of the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
