/*
 * Client-side war menu that shows one card per entry in players, each with a name, a face and a
 * colored status square, plus rank, close and team buttons. m_7856_ builds the clickable widgets
 * and m_88315_ draws the cards, title and prompt. Both compute the same grid from the same
 * constants, so the card buttons land on the drawn status squares. The showConfirmPrompt flag
 * switches m_7856_ between the grid with team buttons and a yes/no prompt, and each change to it
 * is followed by m_232761_ so the widgets are rebuilt. Clicks send WarActionPacket actions to the
 * server through ArcosianNetwork.
 */
package com.valbevo.client;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.WarActionPacket;
import com.valbevo.network.WarSyncS2C;
import com.valbevo.war.TeamType;
import com.valbevo.war.WarManager;
import com.valbevo.war.WarSavedData;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WarScreen extends Screen {
    /**
     * Only chooses the title text in m_88315_; no button depends on it.
     */
    private final boolean warActive;
    /**
     * Order decides grid position: entry i goes to column i % maxPerRow and row i / maxPerRow,
     * both when building buttons and when drawing cards.
     */
    private final List<WarSyncS2C.ClientPlayerCard> players;
    private final List<WarSavedData.WarRankEntry> pastWars;
    /**
     * Set when the local player clicks their own WHITE card and cleared by either prompt button.
     * While true, m_7856_ adds only the rank, close, Sim and Nao buttons, but m_88315_ still draws
     * every card under the prompt box.
     */
    private boolean showConfirmPrompt = false;

    public WarScreen(boolean warActive, List<WarSyncS2C.ClientPlayerCard> players, List<WarSavedData.WarRankEntry> pastWars) {
        super(Component.m_237113_("War Menu"));
        this.warActive = warActive;
        this.players = players;
        this.pastWars = pastWars;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = this.f_96543_ / 2;

        // Botão Rank (topo direito)
        Button rankBtn = Button.m_253074_(Component.m_237113_("§eRank"), btn -> {
            Minecraft.m_91087_().m_91152_(new WarRankScreen(pastWars, this));
        }).m_252987_(this.f_96543_ - 80, 10, 65, 20).m_253136_();
        this.m_142416_(rankBtn);

        // Botão Fechar (topo esquerdo)
        Button closeBtn = Button.m_253074_(Component.m_237113_("§cFechar"), btn -> this.m_7379_())
                .m_252987_(15, 10, 65, 20).m_253136_();
        this.m_142416_(closeBtn);

        if (showConfirmPrompt) {
            // Sim and Nao sit 10 below the vertical midpoint, inside the 220x90 box that m_88315_
            // draws around that midpoint and below the question text placed 20 above it.
            Button confirmYes = Button.m_253074_(Component.m_237113_("§aSim"), btn -> {
                // Sim is the only path that sends ACTION_READY_YES; Nao just hides the prompt
                // without contacting the server.
                ArcosianNetwork.sendToServer(new WarActionPacket(WarActionPacket.ACTION_READY_YES));
                this.showConfirmPrompt = false;
                // Rebuilding after the flag changes clears the old buttons and re-runs m_7856_ for
                // the grid view.
                this.m_232761_();
            }).m_252987_(centerX - 60, this.f_96544_ / 2 + 10, 50, 20).m_253136_();
            this.m_142416_(confirmYes);

            Button confirmNo = Button.m_253074_(Component.m_237113_("§cNao"), btn -> {
                this.showConfirmPrompt = false;
                this.m_232761_();
            }).m_252987_(centerX + 10, this.f_96544_ / 2 + 10, 50, 20).m_253136_();
            this.m_142416_(confirmNo);
        } else {
            // Calcular layout de grade para os players
            int cardW = 70;
            int cardH = 85;
            int spacingX = 10;
            int spacingY = 10;
            int startX = 20;
            int startY = 45;

            // Example: with f_96543_ = 400, (400 - 40) / 80 = 4 cards per row. The Math.max floor
            // keeps it at least 1 for values under 120, so the % and / below never divide by zero.
            // m_88315_ repeats this formula, and the two must stay identical.
            int maxPerRow = Math.max(1, (this.f_96543_ - 40) / (cardW + spacingX));

            for (int i = 0; i < players.size(); i++) {
                final WarSyncS2C.ClientPlayerCard pcard = players.get(i);
                int col = i % maxPerRow;
                int row = i / maxPerRow;

                // Example: i = 5 with 4 per row gives col 1 and row 1, so px = 20 + 80 = 100 and
                // py = 45 + 95 = 140.
                int px = startX + col * (cardW + spacingX);
                int py = startY + row * (cardH + spacingY);

                // When there is no local player entity, isSelf is false for every card.
                UUID currentPlayerUUID = (Minecraft.m_91087_().f_91074_ != null) ? Minecraft.m_91087_().f_91074_.m_20148_() : null;
                boolean isSelf = currentPlayerUUID != null && currentPlayerUUID.equals(pcard.uuid);

                // The blank 20x20 button sits at px + 25, py + 55, one pixel beyond each edge of
                // the 18x18 status square drawn at px + 26, py + 56, so it acts as the clickable
                // bulb. The state is read from the card captured at build time; clicks on GREEN
                // and RED cards do nothing.
                Button btn = Button.m_253074_(Component.m_237113_(""), b -> {
                    if (pcard.state == WarManager.PlayerWarState.NOT_COMPLETED) {
                        if (Minecraft.m_91087_().f_91074_ != null) {
                            Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("§cFinalize a saga principal antes!"));
                        }
                    } else if (pcard.state == WarManager.PlayerWarState.WHITE) {
                        // Only the viewer's own WHITE card opens the prompt; a click on another
                        // player's WHITE card is ignored.
                        if (isSelf) {
                            this.showConfirmPrompt = true;
                            this.m_232761_();
                        }
                    }
                }).m_252987_(px + (cardW - 20) / 2, py + 55, 20, 20).m_253136_();
                this.m_142416_(btn);
            }

            // Botões de Team na base da tela (26px acima da borda inferior)
            int bY = this.f_96544_ - 26;

            UUID playerUUID = (Minecraft.m_91087_().f_91074_ != null) ? Minecraft.m_91087_().f_91074_.m_20148_() : null;
            // This default is kept when no card matches the local UUID or there is no local
            // player, so in that case the Neutral button is the one flagged below.
            TeamType myTeam = TeamType.NEUTRAL;
            for (WarSyncS2C.ClientPlayerCard card : players) {
                if (card.uuid != null && card.uuid.equals(playerUUID)) {
                    myTeam = card.team;
                    break;
                }
            }

            Button heroBtn = Button.m_253074_(Component.m_237113_("§bHero"), btn -> {
                ArcosianNetwork.sendToServer(new WarActionPacket(WarActionPacket.ACTION_SET_HERO));
            }).m_252987_(centerX - 95, bY, 55, 20).m_253136_();
            if (myTeam == TeamType.HERO) {
                // Only the button for the team already shown on the player's own card gets
                // f_93623_ = false; the other two still send their action.
                heroBtn.f_93623_ = false;
            }
            this.m_142416_(heroBtn);

            Button neutralBtn = Button.m_253074_(Component.m_237113_("§fNeutral"), btn -> {
                ArcosianNetwork.sendToServer(new WarActionPacket(WarActionPacket.ACTION_SET_NEUTRAL));
            }).m_252987_(centerX - 30, bY, 60, 20).m_253136_();
            if (myTeam == TeamType.NEUTRAL) {
                neutralBtn.f_93623_ = false;
            }
            this.m_142416_(neutralBtn);

            Button villainBtn = Button.m_253074_(Component.m_237113_("§cVillain"), btn -> {
                ArcosianNetwork.sendToServer(new WarActionPacket(WarActionPacket.ACTION_SET_VILLAIN));
            }).m_252987_(centerX + 40, bY, 55, 20).m_253136_();
            if (myTeam == TeamType.VILLAIN) {
                villainBtn.f_93623_ = false;
            }
            this.m_142416_(villainBtn);
        }
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {
        // The title, cards and prompt are drawn after the super call, so they cover anything that
        // call draws.
        this.m_280273_(gui); // Aplica o escurecimento de fundo

        super.m_88315_(gui, mouseX, mouseY, partialTicks);

        // Título central
        String title = warActive ? "§c§lGUERRA EM ANDAMENTO" : "§6§lMENU DE GUERRA & TORNEIO";
        int titleWidth = this.f_96547_.m_92895_(title);
        gui.m_280488_(this.f_96547_, title, (this.f_96543_ - titleWidth) / 2, 15, 
                      16777215); 

        // Renderizar cards manualmente (fundo escuro, borda cinza, nome, skin e lampadinha)
        int cardW = 70;
        int cardH = 85;
        int spacingX = 10;
        int spacingY = 10;
        int startX = 20;
        int startY = 45;
        
        // Must match the constants and formula in m_7856_; otherwise the card buttons no longer
        // cover the drawn status squares.
        int maxPerRow = Math.max(1, (this.f_96543_ - 40) / (cardW + spacingX));
        
        for (int i = 0; i < players.size(); i++) {
            WarSyncS2C.ClientPlayerCard pcard = players.get(i);
            int col = i % maxPerRow;
            int row = i / maxPerRow;
            
            int px = startX + col * (cardW + spacingX);
            int py = startY + row * (cardH + spacingY);
            
            // Background semi-transparente do card (estilo HUD)
            gui.m_280509_(px, py, px + cardW, py + cardH, 0x88222222); // Fundo escuro
            // Borda cinza
            gui.m_280509_(px, py, px + cardW, py + 1, 0xFF555555); // Topo
            gui.m_280509_(px, py + cardH - 1, px + cardW, py + cardH, 0xFF555555); // Fundo
            gui.m_280509_(px, py, px + 1, py + cardH, 0xFF555555); // Esquerda
            gui.m_280509_(px + cardW - 1, py, px + cardW, py + cardH, 0xFF555555); // Direita

            // Nome do jogador centralizado no topo do card
            String nameStr = pcard.team.getColorCode() + pcard.name;
            // The 10-character cut also counts the team color prefix, so fewer than 10 characters
            // of the name itself can remain.
            if (nameStr.length() > 10) nameStr = nameStr.substring(0, 10);
            int nameW = this.f_96547_.m_92895_(nameStr);
            gui.m_280488_(this.f_96547_, nameStr, px + (cardW - nameW) / 2, py + 4, 16777215);
            
            // Desenhar rosto do jogador (PlayerFaceRenderer)
            net.minecraft.resources.ResourceLocation skinLoc = WarClientOverlay.getSkinLocation(pcard.uuid);
            PlayerFaceRenderer.m_280354_(gui, skinLoc, px + (cardW - 32) / 2, py + 16, 32);
            
            // Lampadinha no centro-inferior do card
            int lx = px + (cardW - 18) / 2;
            int ly = py + 56;
            int bulbColor;
            // The square's color mirrors the state that the card button checks on click; any state
            // not listed falls back to the same dark color as NOT_COMPLETED.
            switch (pcard.state) {
                case NOT_COMPLETED -> bulbColor = 0xFF111111; // preto
                case WHITE -> bulbColor = 0xFFFFFFFF; // branco
                case GREEN -> bulbColor = 0xFF00FF00; // verde
                case RED -> bulbColor = 0xFFFF0000; // vermelho
                default -> bulbColor = 0xFF111111;
            }
            
            // Desenhar bloco retangular colorido da lâmpada de status
            gui.m_280509_(lx, ly, lx + 18, ly + 18, bulbColor);
            
        }

        // Base da tela
        int bY = this.f_96544_ - 26;
        int centerX = this.f_96543_ / 2;
        
        
        // Rótulo de tempo na base
        String timerLabel = "§7Time:";
        gui.m_280488_(this.f_96547_, timerLabel, centerX - 135, bY + 6, 0xCCCCCC);
        

        // Prompt de Confirmacao central
        if (showConfirmPrompt) {
            // The box extends 110 left and right and 45 up and down from the midpoint (220x90),
            // with two-pixel gold strips on its top and bottom.
            int px = this.f_96543_ / 2;
            int py = this.f_96544_ / 2;
            
            // BG escuro central translúcido do prompt estilizado
            gui.m_280509_(px - 110, py - 45, px + 110, py + 45, 0xEE111111);
            // Borda de destaque amarela
            gui.m_280509_(px - 110, py - 45, px + 110, py - 43, 0xFFFFD700); // Topo
            gui.m_280509_(px - 110, py + 43, px + 110, py + 45, 0xFFFFD700); // Fundo
            
            // Texto amarelo
            String promptText = "Pronto para a guerra?";
            int textW = this.f_96547_.m_92895_(promptText);
            gui.m_280488_(this.f_96547_, "§e" + promptText, px - textW / 2, py - 20, 0xFFFFFF);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
