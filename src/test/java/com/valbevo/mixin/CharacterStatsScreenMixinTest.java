/*
 * Checks the character stats screen: the cycle of the TP multiplier button, the compact number
 * format and the totals in the TP tooltip. It does this by reading the texts of a rendered frame.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static com.valbevo.mixin.MixinTestPlayers.data;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.dragonminez.common.stats.StatsData;
import com.valbevo.ModHarness;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CharacterStatsScreenMixinTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    // Job 32: the TP multiplier cycles past 100 up to 10k, stats print compactly, the TP tooltip shows the total.
    @Test
    void statsScreenCyclesTheMultiplierAndPrintsCompactNumbers() {
        StatsData data = data(create("StatsScreenA", "saiyan", "warrior"));
        data.getStats().setStrength(2_500_000);
        // In supersaiyan the shown strength is 27.5M, which is 11 times the 2.5M base (2,500,000 ×
        // 11 = 27,500,000). It prints with one decimal and an M suffix.
        data.getCharacter().setActiveForm("superforms", "supersaiyan");
        CharacterStatsScreen screen = new CharacterStatsScreen();
        Minecraft.m_91087_().m_91152_(screen);
        // Four presses reach x10k and four more return to x1, so the button cycles through exactly
        // eight settings.
        for (int i = 0; i < 4; i++) screen.getMultiplierButton().press();

        // The frame rendered at 20, 42 must also contain the TP tooltip lines. Its Total line is
        // formatted with two decimals in US format.
        List<String> texts = Minecraft.m_91087_().renderFrame(20, 42).getTexts();
        assertTrue(texts.contains("TP: x10k"), texts.toString());
        assertTrue(texts.contains("STR: 27.5M (2.5M)"), texts.toString());
        assertTrue(texts.contains("Base: 2.5M") && texts.contains("Modified: 27.5M"), texts.toString());
        assertTrue(texts.contains(String.format(Locale.US, "§eTotal: §ex%.2f", data.getTpTotalMultiplier())), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.contains("Variável: §fx")), texts.toString());
        for (int i = 0; i < 4; i++) screen.getMultiplierButton().press();
        assertTrue(Minecraft.m_91087_().renderFrame(0, 0).getTexts().contains("TP: x1"));
    }
}
