// Stand-in for Minecraft 1.20.1 (net.minecraft): a button keeping its bounds, message and press action.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public boolean f_93623_ = true;
    private final int x, y, width, height;
    private Component message;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public Component m_6035_() {
        return message;
    }

    /** Stand-in: a click on the button; runs the press action while active. */
    public boolean press() {
        // Unlike a click on a real button, this checks only the active flag: there is no
        // visibility check and no click sound.
        if (!f_93623_) return false;
        onPress.m_93750_(this);
        return true;
    }

    public boolean contains(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** render: draws the message. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only the message is drawn, centred; the real button first draws its textured background.
        g.m_280137_(Minecraft.m_91087_().f_91062_, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
