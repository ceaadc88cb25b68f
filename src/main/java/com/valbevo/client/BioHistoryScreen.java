/*
 * Lists absorption history records as 32-pixel panels spaced 36 pixels apart, each showing name,
 * entity type, date and percentage reached. The back button puts back the exact parent screen
 * instance it was given, so that screen's slot state survives the visit. There is no scrolling:
 * rows stop once they would enter the bottom 30 pixels.
 */
package com.valbevo.client;

import com.valbevo.bioandroid.BioAbsorptionSavedData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BioHistoryScreen extends Screen {
    private final List<BioAbsorptionSavedData.BioHistoryRecord> history;
    private final Screen parent;

    public BioHistoryScreen(List<BioAbsorptionSavedData.BioHistoryRecord> history, Screen parent) {
        super(Component.m_237113_("Abs. Historico"));
        this.history = history;
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_142416_(Button.m_253074_(Component.m_237113_("§cVoltar"), (b) -> {
            // Reuses the stored parent object instead of building a new screen.
            Minecraft.m_91087_().m_91152_(parent);
        }).m_252987_(20, 12, 60, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Widgets are drawn before the title and rows here, so the text that follows is painted
        // over them.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Title
        String title = "§e§lAbs. Historico";
        int titleWidth = this.f_96547_.m_92895_(title);
        guiGraphics.m_280488_(this.f_96547_, title, (this.f_96543_ - titleWidth) / 2, 16, 0xFFFFFF);

        int panelWidth = 320;
        int labelX = (this.f_96543_ - panelWidth) / 2;
        int yOffset = 44;

        if (history.isEmpty()) {
            String empty = "§7Nenhuma absorcao registrada no historico ainda.";
            int w = this.f_96547_.m_92895_(empty);
            guiGraphics.m_280488_(this.f_96547_, empty, (this.f_96543_ - w) / 2, 80, 0xAAAAAA);
            // Returns after the placeholder, so the row loop never runs for an empty list.
            return;
        }

        for (int i = 0; i < history.size(); i++) {
            // For a height of 240, rows start at 44, 80, 116, 152 and 188. The next start, 224,
            // exceeds 210, so five rows are drawn.
            if (yOffset > this.f_96544_ - 30) break; // Prevent overlapping with footer space
            BioAbsorptionSavedData.BioHistoryRecord record = history.get(i);
            
            guiGraphics.m_280509_(labelX, yOffset, labelX + panelWidth, yOffset + 32, 0x99222222);
            guiGraphics.m_280509_(labelX, yOffset, labelX + panelWidth, yOffset + 1, 0xFF666666);

            String entityInfo = "§a" + record.name + " §7(" + record.entityType + ") §7- §e" + record.date;
            guiGraphics.m_280488_(this.f_96547_, entityInfo, labelX + 8, yOffset + 4, 0xFFFFFF);

            String percentInfo = "§bPorcentagem alcancada: §f" + record.percentageReached + "%";
            guiGraphics.m_280488_(this.f_96547_, percentInfo, labelX + 8, yOffset + 17, 0xFFFFFF);

            // A 36-pixel step under a 32-pixel panel leaves a 4-pixel gap between records.
            yOffset += 36;
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
