/*
 * Checks the client war menu end to end: opening it with the war key, the player cards, the ready
 * prompt and team buttons. It also covers the Rank screen with its save button, the banner
 * broadcast and the Hero multiplier on the stats screen. The static helpers read the open screen
 * through MC.f_91080_: labels lists button texts in widget order, and button finds one by its
 * exact text, so both depend on the current screen's widgets. openMenuWithKey and button are also
 * used by WarFlowTest.
 */
package com.valbevo.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.CharacterStatsScreen;
import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valbevo.ModHarness;
import com.valbevo.client.KeyInit;
import com.valbevo.client.WarRankScreen;
import com.valbevo.client.WarScreen;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.WarBroadcastS2C;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WarMenuTest {
    private static final Minecraft MC = Minecraft.m_91087_();

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    static WarScreen openMenuWithKey() {
        if (MC.f_91080_ != null) MC.f_91080_.m_7379_(); // Esc: the game-style prompt shown at login
        KeyInit.WAR_MENU_KEY.press();
        ModHarness.tick(1);
        return assertInstanceOf(WarScreen.class, MC.f_91080_);
    }

    private static List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Button b : MC.f_91080_.getWidgets()) labels.add(b.m_6035_().getString());
        return labels;
    }

    static Button button(String label) {
        // indexOf gives -1 for an unknown label, so get throws instead of returning another
        // button. Duplicate labels, such as the two empty ones, resolve to the first.
        return MC.f_91080_.getWidgets().get(labels().indexOf(label));
    }

    private static void clickOwnCard() {
        // Clicks with button 0 at (55, 110), the spot these tests treat as the player's own card.
        MC.f_91080_.m_6375_(55, 110, 0);
    }

    @Test
    void warKeyOpensTheMenuItsVillainButtonJoinsTheVillainsAndRankSaveWritesTheFile() throws Exception {
        ServerPlayer me = ModHarness.join("WarMenuA", 0);
        ModHarness.join("WarMenuB", 0);
        openMenuWithKey();
        assertTrue(WarFlowTest.hud().containsAll(List.of("§fWarMenuA", "§fWarMenuB")));
        // Without the main saga finished, clicking the own card must leave the "Finalize a saga
        // principal antes!" text as the last chat line and offer no Sim button.
        clickOwnCard();
        assertTrue(MC.f_91074_.getChatLog().get(MC.f_91074_.getChatLog().size() - 1).getString()
                .contains("Finalize a saga principal antes!"));
        assertFalse(labels().contains("§aSim"));

        // Pressing Villain joins the team, colours the display name with §c and must leave that
        // button's f_93623_ false.
        button("§cVillain").press();
        assertTrue(ModHarness.chat(me).contains("You joined team §cVillain§a!"));
        assertEquals("§cWarMenuA", me.getDisplayName().getString());
        assertTrue(WarFlowTest.hud().contains("§cWarMenuA"));
        assertFalse(button("§cVillain").f_93623_);

        button("§eRank").press();
        assertInstanceOf(WarRankScreen.class, MC.f_91080_);
        // Salvar Guerra writes war_ranks_saved.json into the run directory. Its winnerName values
        // must match WarSavedData's past wars in the same order.
        button("§aSalvar Guerra").press();
        List<String> savedWinners = new ArrayList<>();
        for (JsonElement war : JsonParser.parseString(Files.readString(ModHarness.RUN_DIR.resolve("war_ranks_saved.json")))
                .getAsJsonArray()) savedWinners.add(war.getAsJsonObject().get("winnerName").getAsString());
        List<String> winners = new ArrayList<>();
        for (WarSavedData.WarRankEntry war : WarSavedData.get(ModHarness.SERVER.overworld()).getPastWars()) winners.add(war.winnerName);
        assertEquals(winners, savedWinners);

        // A war-start broadcast with 20 as its last value shows the banner on the HUD. After 20
        // ticks the banner must be gone.
        ArcosianNetwork.sendToAll(new WarBroadcastS2C(WarBroadcastS2C.TYPE_WAR_START, "Banner WarMenu", "", 20));
        assertTrue(WarFlowTest.hud().contains("§e§l[!] §c§lBanner WarMenu §e§l[!]"));
        ModHarness.tick(20);
        assertFalse(WarFlowTest.hud().contains("§e§l[!] §c§lBanner WarMenu §e§l[!]"));
    }

    @Test
    void ownWhiteCardAsksReadyAndOnlySimSendsTheReadyPacket() {
        ServerPlayer me = ModHarness.join("WarMenuC", 0);
        ServerPlayer other = ModHarness.join("WarMenuD", 0);
        WarFlowTest.completeMainSaga(me);
        WarFlowTest.completeMainSaga(other);
        openMenuWithKey();

        // With both sagas done, the own card asks for readiness, and Sim and Nao take the place of
        // the team buttons. Nao brings back the usual row, two empty labels included, and keeps
        // the player WHITE.
        clickOwnCard();
        assertEquals(List.of("§eRank", "§cFechar", "§aSim", "§cNao"), labels());
        assertTrue(WarFlowTest.hud().contains("§ePronto para a guerra?"));
        button("§cNao").press();
        assertEquals(List.of("§eRank", "§cFechar", "", "", "§bHero", "§fNeutral", "§cVillain"), labels());
        assertEquals(WarManager.PlayerWarState.WHITE, WarManager.getPlayerState(me));

        // Only Sim marks the player GREEN and announces it. With one of two players ready, the war
        // stays inactive.
        clickOwnCard();
        button("§aSim").press();
        assertEquals(WarManager.PlayerWarState.GREEN, WarManager.getPlayerState(me));
        assertTrue(WarFlowTest.hud().contains("WarMenuC esta pronto para a guerra!"));
        assertFalse(labels().contains("§aSim"));
        assertFalse(WarManager.isWarActive());
    }

    @Test
    void heroButtonShowsTheHeroMultiplierOnTheStatsScreen() {
        ModHarness.join("WarMenuE", 0);
        // After a namekian warrior is created, joining Hero must show x1.00 as the variable
        // multiplier on the stats screen. The HUD list is printed on failure.
        NetworkHandler.sendToServer(new CreateCharacterC2S("namekian", "warrior"));
        openMenuWithKey();
        button("§bHero").press();
        MC.m_91152_(new CharacterStatsScreen());
        assertTrue(WarFlowTest.hud().contains("§7Variável: §fx1.00"), WarFlowTest.hud().toString());
    }
}
