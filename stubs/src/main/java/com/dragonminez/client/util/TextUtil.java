// Stand-in for the host mod: tooltip drawing (title, lines, side info) through GuiGraphics.
package com.dragonminez.client.util;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TextUtil {
    public static void renderAdvancedTooltip(GuiGraphics g, Font font, int x, int y, int width, int height,
                                             Component title, List<Component> lines, List<Component> sideInfo, int windowWidth) {
        g.m_280488_(font, title.getString(), x, y, 0xFFFFFF);
        int row = y + 12;
        if (lines != null) {
            for (Component line : lines) {
                g.m_280488_(font, line.getString(), x, row, 0xFFFFFF);
                row += 10;
            }
        }
        if (sideInfo != null) {
            int sx = Math.min(x + width + 4, windowWidth - 100);
            int sy = y;
            for (Component line : sideInfo) {
                g.m_280488_(font, line.getString(), sx, sy, 0xFFFFFF);
                sy += 10;
            }
        }
    }
}
