/*
 * Client screen for the altar menu that lists up to six absorbed entries, each with a digestion
 * countdown, a permanence bar and buttons that send toggle or expel actions to the server. The
 * entry objects come from the menu and are shared: the tick method advances their counters in
 * place, render reads them, and the button handlers flip their flags right after sending a packet.
 */
package com.valbevo.client;

import com.valbevo.menu.AltarMajinMenu;
import com.valbevo.network.AltarActionPacket;
import com.valbevo.network.ArcosianNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class AltarMajinScreen extends AbstractContainerScreen<AltarMajinMenu> {

    public AltarMajinScreen(AltarMajinMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Sets the panel size before init, where the base class centres the panel from these
        // values to get the left and top positions used for every coordinate below.
        this.f_97726_ = 280;
        this.f_97727_ = 230;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int x = this.f_97735_;
        int y = this.f_97736_;

        // Botão de Ver Histórico
        this.m_142416_(Button.m_253074_(Component.m_237113_("§eHistorico"), btn -> {
            Minecraft.m_91087_().m_91152_(new BioHistoryScreen(this.m_6262_().getHistory(), this));
        }).m_252987_(x + 190, y + 8, 75, 16).m_253136_());

        int startY = y + 34;
        // Buttons exist only for entries present when init runs, so an entry added later gets none
        // until the screen initialises again. Rows sit 30 pixels apart starting at y + 34, the
        // same spacing the render loop uses.
        for (int i = 0; i < 6; i++) {
            List<AltarMajinMenu.EntryInfo> entries = this.m_6262_().getEntries();
            if (i >= entries.size()) break;

            final int index = i;
            final AltarMajinMenu.EntryInfo entry = entries.get(i);
            int rowY = startY + i * 30;

            // Botão Ativar/Guardar
            this.m_142416_(Button.m_253074_(Component.m_237113_(entry.active ? "§aAtiva" : "§6Guarda"), btn -> {
                // Sends action code 0 with the row index. The local flag and label flip at once,
                // so they show the toggled state before any server reply.
                ArcosianNetwork.sendToServer(new AltarActionPacket(this.m_6262_().getAltarPos(), index, 0));
                entry.active = !entry.active;
                btn.m_93666_(Component.m_237113_(entry.active ? "§aAtiva" : "§6Guarda"));
            }).m_252987_(x + 160, rowY + 3, 50, 16).m_253136_());

            // Botão Expelir
            Button btnExpel = Button.m_253074_(Component.m_237113_(entry.canExpel ? "§cExpelir" : "§8Digerido"), btn -> {
                // The tick method can clear canExpel after this button was enabled, so the flag is
                // checked again and such a click sends nothing.
                if (entry.canExpel) {
                    ArcosianNetwork.sendToServer(new AltarActionPacket(this.m_6262_().getAltarPos(), index, 1));
                    btn.f_93623_ = false;
                    btn.m_93666_(Component.m_237113_("§8Livre"));
                }
            }).m_252987_(x + 215, rowY + 3, 55, 16).m_253136_();
            if (!entry.canExpel) btnExpel.f_93623_ = false;
            this.m_142416_(btnExpel);
        }
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        for (AltarMajinMenu.EntryInfo entry : this.m_6262_().getEntries()) {
            entry.elapsedTicks++;
            // Once elapsed reaches the digest time, expelling is turned off and permanence counts
            // up. The step counter runs down to 0, then the next tick resets it to 12000 and adds
            // 1%, so each percent takes 12001 ticks until it stops at 100.
            if (entry.elapsedTicks >= entry.digestDurationTicks) {
                entry.canExpel = false;
                if (entry.permaPercent < 100) {
                    if (entry.stepTicksRemaining > 0) {
                        entry.stepTicksRemaining--;
                    } else {
                        entry.stepTicksRemaining = 12000L;
                        entry.permaPercent++;
                    }
                }
            }
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float pt, int mx, int my) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        // Fundo escuro
        g.m_280509_(x, y, x + this.f_97726_, y + this.f_97727_, 0xEE1A0022);
        // Bordas
        int borderColor = 0xFFFFB3EF;
        // Four 2-pixel strips along the edges draw the border over the background fill.
        g.m_280509_(x, y, x + this.f_97726_, y + 2, borderColor);
        g.m_280509_(x, y + this.f_97727_ - 2, x + this.f_97726_, y + this.f_97727_, borderColor);
        g.m_280509_(x, y + 2, x + 2, y + this.f_97727_, borderColor);
        g.m_280509_(x + this.f_97726_ - 2, y, x + this.f_97726_, y + this.f_97727_, borderColor);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        super.m_88315_(g, mx, my, pt);

        int x = this.f_97735_;
        int y = this.f_97736_;

        g.m_280488_(this.f_96547_, "§d§lAltar Majin - " + this.m_6262_().getOwnerName(), x + 10, y + 10, 0xFFFFFF);
        // The count is shown against a fixed limit of 6, the same number of rows the loops draw.
        g.m_280488_(this.f_96547_, "§7Absorcoes (" + this.m_6262_().getEntries().size() + "/6):", x + 10, y + 22, 0xAAAAAA);

        List<AltarMajinMenu.EntryInfo> entries = this.m_6262_().getEntries();
        for (int i = 0; i < 6; i++) {
            if (i >= entries.size()) break;
            AltarMajinMenu.EntryInfo entry = entries.get(i);
            int rowY = y + 34 + i * 30;

            // Nome do Alvo Absorvido (Truncado se necessário)
            String targetName = "§f" + (i + 1) + ". " + entry.name;
            // The length includes the two-character colour code and the row prefix, so a long name
            // keeps 18 characters of the whole string plus two dots.
            if (targetName.length() > 20) {
                targetName = targetName.substring(0, 18) + "..";
            }
            g.m_280488_(this.f_96547_, targetName, x + 12, rowY, 0xFFFFFF);

            // Progresso e Tempo
            float percent = 0f;
            String bioStage;

            if (entry.elapsedTicks < entry.digestDurationTicks) {
                // Remaining ticks become minutes and seconds at 20 ticks per second; 2500 ticks is
                // 125 seconds, shown as 02:05.
                long remaining = entry.digestDurationTicks - entry.elapsedTicks;
                long secs = (remaining / 20) % 60;
                long mins = (remaining / 20) / 60;
                bioStage = String.format("§eDigest: %02d:%02d §7(0%%)", mins, secs);
                percent = 0f;
            } else {
                // Counts down to the next percent; a fresh step of 12000 ticks shows 10:00.
                long secs = (entry.stepTicksRemaining / 20) % 60;
                long mins = (entry.stepTicksRemaining / 20) / 60;
                if (entry.permaPercent >= 100) {
                    bioStage = "§aPerma: 100% (Completo!)";
                } else {
                    bioStage = String.format("§bPerma: %d%% §7(+1%% in %02d:%02d)", entry.permaPercent, mins, secs);
                }
                percent = Math.min(1.0f, entry.permaPercent / 100f);
            }

            g.m_280488_(this.f_96547_, bioStage, x + 12, rowY + 11, 0xFFFFFF);

            // Renderizador da Progressbar
            int barX = x + 12;
            int barY = rowY + 22;
            int barW = 140;
            int barH = 3;

            g.m_280509_(barX, barY, barX + barW, barY + barH, 0xFF222222); // Fundo barra
            // Width is truncated to whole pixels, so 37% gives 140 × 0.37 = 51.8, drawn as 51.
            // While digesting, percent is 0, so no fill is drawn.
            int fillW = (int)(barW * percent);
            if (fillW > 0) {
                g.m_280509_(barX, barY, barX + fillW, barY + barH, entry.permaPercent >= 100 ? 0xFF00DD66 : 0xFFFF77CC); // Barra de preenchimento
            }
        }

        if (this.m_6262_().getEntries().isEmpty()) {
            g.m_280488_(this.f_96547_, "§7Nenhuma entidade absorvida (0/6).", x + 12, y + 50, 0x888888);
        }
    }
}
