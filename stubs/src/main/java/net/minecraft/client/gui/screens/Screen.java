// Stand-in for Minecraft 1.20.1 (net.minecraft): a screen keeping its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    public Minecraft f_96541_;
    public Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
    }

    /** init(Minecraft, width, height): sets the size, clears the widgets and calls m_7856_. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init: adds the screen's widgets. */
    protected void m_7856_() {
    }

    /** rebuildWidgets */
    protected void m_232761_() {
        widgets.clear();
        m_7856_();
    }

    /** addRenderableWidget */
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Stand-in: the widgets added, in order. */
    public List<Button> getWidgets() {
        return widgets;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Button b : new ArrayList<>(widgets)) b.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground */
    public void m_280273_(GuiGraphics g) {
    }

    public void m_86600_() {
    }

    /** onClose */
    public void m_7379_() {
        Minecraft mc = f_96541_ != null ? f_96541_ : Minecraft.m_91087_();
        mc.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    /** mouseClicked: a left click presses the active widget under it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0) return false;
        for (Button b : new ArrayList<>(widgets)) {
            if (b.contains(mouseX, mouseY) && b.press()) return true;
        }
        return false;
    }
}
