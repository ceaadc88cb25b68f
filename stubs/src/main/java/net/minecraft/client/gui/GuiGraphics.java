// Stand-in for Minecraft 1.20.1 (net.minecraft): draws nothing, keeps each text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final List<String> texts = new ArrayList<>();

    /** The texts drawn so far, in order. */
    public List<String> getTexts() {
        return texts;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawString: returns the x after the text. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        texts.add(text);
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        texts.add(text);
    }
}
