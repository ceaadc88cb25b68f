// Stand-in for the host mod: the character stats screen (stats, TP multiplier, TP tooltip).
package com.dragonminez.client.gui.character;

import com.dragonminez.client.gui.character.util.ScaledScreen;
import com.dragonminez.client.util.TextUtil;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class CharacterStatsScreen extends ScaledScreen {
    private static final String[] STATS = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    private int tpMultiplier = 1;
    private StatsData statsData;
    private Button multiplierButton;

    public CharacterStatsScreen() {
        super(Component.m_237113_("Character Stats"));
    }

    @Override
    protected void m_7856_() {
        if (statsData == null && Minecraft.m_91087_().f_91074_ != null) {
            statsData = StatsProvider.get(StatsCapability.INSTANCE, Minecraft.m_91087_().f_91074_).orElse(null);
        }
        initStatButtons();
    }

    private void initStatButtons() {
        multiplierButton = Button.m_253074_(txt("x" + tpMultiplier), this::lambda$initStatButtons$1)
                .m_252987_(10, 10, 60, 20).m_253136_();
        this.m_142416_(multiplierButton);
    }

    /** The multiplier button's press: 1, 10, 100, back to 1. */
    private void lambda$initStatButtons$1(Button button) {
        tpMultiplier = tpMultiplier >= 100 ? 1 : tpMultiplier * 10;
        refreshStatButtons();
    }

    protected void refreshStatButtons() {
        this.m_232761_();
    }

    public Button getMultiplierButton() {
        return multiplierButton;
    }

    private MutableComponent txt(String key) {
        return Component.m_237113_(key);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (statsData == null) return;
        renderStatsInfo(g, mouseX, mouseY);
        renderTpMultiplierInfo(g, mouseX, mouseY);
    }

    /** Level, multiplier, each stat (modified and base) and the tooltip of the stat under the mouse. */
    private void renderStatsInfo(GuiGraphics g, int mouseX, int mouseY) {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        g.m_280488_(this.f_96547_, "Level: " + nf.format((long) statsData.getLevel()), 80, 10, 0xFFFFFF);
        g.m_280488_(this.f_96547_, "TP: " + txt("x" + tpMultiplier).getString(), 80, 20, 0xFFFFFF);
        String hovered = null;
        int y = 40;
        for (String stat : STATS) {
            double multiplier = statsData.getTotalMultiplier(stat);
            long base = statsData.getCurrentStatValue(stat);
            String modified = nf.format((long) (base * multiplier));
            g.m_280488_(this.f_96547_, stat + ": " + modified + " (" + nf.format(base) + ")", 10, y, 0xFFFFFF);
            if (mouseY >= y && mouseY < y + 10 && mouseX < 150) hovered = stat;
            y += 12;
        }
        if (hovered != null) {
            double multiplier = statsData.getTotalMultiplier(hovered);
            long base = statsData.getCurrentStatValue(hovered);
            g.m_280488_(this.f_96547_, "Base: " + nf.format(base), mouseX + 8, mouseY, 0xAAAAAA);
            g.m_280488_(this.f_96547_, "Modified: " + nf.format((long) (base * multiplier)), mouseX + 8, mouseY + 10, 0xAAAAAA);
        }
    }

    /** The TP gain tooltip: total multiplier and where it comes from. */
    private void renderTpMultiplierInfo(GuiGraphics g, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_("Multiplier: x" + String.format(Locale.US, "%.2f", statsData.getTpTotalMultiplier())));
        List<Component> sideInfo = new ArrayList<>();
        sideInfo.add(Component.m_237113_("Level: " + statsData.getLevel()));
        TextUtil.renderAdvancedTooltip(g, this.f_96547_, 10, this.f_96544_ - 60, 150, 50,
                Component.m_237113_("TP Gain"), lines, sideInfo, this.f_96543_);
    }
}
