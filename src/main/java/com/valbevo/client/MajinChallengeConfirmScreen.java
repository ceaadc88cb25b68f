/*
 * Shows a centred 280 by 110 confirmation panel for a Majin challenge against the boss named by
 * bossKey. The question text is fetched from MajinChallengeManager once, at construction. "Sim"
 * sends StartMajinChallengeC2S with the key and then passes null to m_91152_. "Não" passes the
 * parent screen back to m_91152_. Rendering draws the panel, its 2-pixel border and three centred
 * text lines, then calls super.
 */
package com.valbevo.client;

import com.valbevo.majin.MajinChallengeManager;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.StartMajinChallengeC2S;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MajinChallengeConfirmScreen extends Screen {

    private final String bossKey;
    private final String questionText;
    private final Screen parent;

    public MajinChallengeConfirmScreen(String bossKey, Screen parent) {
        super(Component.m_237113_("Desafio Majin"));
        this.bossKey = bossKey;
        // Resolved once here, so a new screen is needed to pick up a changed prompt.
        this.questionText = MajinChallengeManager.getPromptQuestionForBoss(bossKey);
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int panelWidth = 280;
        int panelHeight = 110;
        // Centres the panel. For example, a width of 480 gives left = (480 - 280) / 2 = 100.
        int left = (this.f_96543_ - panelWidth) / 2;
        int top = (this.f_96544_ - panelHeight) / 2;

        this.m_142416_(Button.m_253074_(Component.m_237113_("§aSim"), btn -> {
            ArcosianNetwork.sendToServer(new StartMajinChallengeC2S(bossKey));
            Minecraft.m_91087_().m_91152_(null);
        }).m_252987_(left + 45, top + 72, 80, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("§cNão"), btn -> {
            Minecraft.m_91087_().m_91152_(parent);
        }).m_252987_(left + 155, top + 72, 80, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);

        // Repeats the geometry from m_7856_. Both copies must match, or the buttons drift off the
        // panel.
        int panelWidth = 280;
        int panelHeight = 110;
        int left = (this.f_96543_ - panelWidth) / 2;
        int top = (this.f_96544_ - panelHeight) / 2;

        g.m_280509_(left, top, left + panelWidth, top + panelHeight, 0xEE1A0022);
        // Four 2-pixel strips, top, bottom, left and right, outline the filled panel.
        g.m_280509_(left, top, left + panelWidth, top + 2, 0xFFFFB3EF);
        g.m_280509_(left, top + panelHeight - 2, left + panelWidth, top + panelHeight, 0xFFFFB3EF);
        g.m_280509_(left, top + 2, left + 2, top + panelHeight - 2, 0xFFFFB3EF);
        g.m_280509_(left + panelWidth - 2, top + 2, left + panelWidth, top + panelHeight - 2, 0xFFFFB3EF);

        String title = "§d§lDesafio de Absorção Majin";
        int titleW = this.f_96547_.m_92895_(title);
        g.m_280488_(this.f_96547_, title, (this.f_96543_ - titleW) / 2, top + 14, 0xFFFFFF);

        String qLine = "§e" + questionText;
        int qW = this.f_96547_.m_92895_(qLine);
        g.m_280488_(this.f_96547_, qLine, (this.f_96543_ - qW) / 2, top + 36, 0xFFFFFF);

        String desc = "§7(Deixe-o com 1 de vida, absorva e digira 100%)";
        int dW = this.f_96547_.m_92895_(desc);
        g.m_280488_(this.f_96547_, desc, (this.f_96543_ - dW) / 2, top + 52, 0xAAAAAA);

        // Called after the custom drawing, so the buttons appear over the panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
