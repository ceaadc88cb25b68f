/*
 * Drives a whole war through server and client. Two players finish every saga, mark themselves
 * ready with WarActionPacket, and fight until one is left. The test then checks chat, client HUD
 * text, the revive and the WarSavedData ranking, and compares team damage rules. completeMainSaga
 * and hud are shared with WarMenuTest. The flow test also borrows WarMenuTest's key and button
 * helpers to reach the Rank view.
 */
package com.valbevo.war;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.server.world.dimension.SacredKaiDimension;
import com.valbevo.ModHarness;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.WarActionPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WarFlowTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    /** Completes every quest of every saga in order, the main (Buu) saga included. */
    static void completeMainSaga(ServerPlayer player) {
        for (Saga saga : QuestRegistry.getAllSagas().values()) {
            for (Quest quest : saga.getQuests()) QuestRegistry.completeQuest(player, saga.getId(), quest.getId());
        }
    }

    /**
     * Renders one client frame and returns every text drawn, so assertions compare exact HUD and
     * screen strings, § colour codes included.
     */
    static List<String> hud() {
        return Minecraft.m_91087_().renderFrame(0, 0).getTexts();
    }

    @Test
    void warStartsWhenAllAreReadyAndTheLastOneStandingWins() {
        ServerPlayer first = ModHarness.join("WarFlowA", 0);
        ServerPlayer second = ModHarness.join("WarFlowB", 0);
        completeMainSaga(first);
        completeMainSaga(second);

        // Sent from the client, this readies WarFlowA. With one of two players ready, the war must
        // not start yet.
        ArcosianNetwork.sendToServer(new WarActionPacket(WarActionPacket.ACTION_READY_YES));
        assertTrue(hud().contains("WarFlowA esta pronto para a guerra!"), ModHarness.chat(first));
        assertFalse(WarManager.isWarActive());

        ModHarness.SERVER.m_6846_().remove(first); // the client's player leaves, so the second one sends
        ArcosianNetwork.sendToServer(new WarActionPacket(WarActionPacket.ACTION_READY_YES));
        assertTrue(ModHarness.chat(second).contains("§c§l[GUERRA] A guerra comecou!"));
        // WarFlowA rejoins after the start and is expected to come back GREEN, in the war.
        first = ModHarness.join("WarFlowA", 0);
        assertEquals(WarManager.PlayerWarState.GREEN, WarManager.getPlayerState(first));

        // The two calls below use the SacredKai level key and must end the war: B's chat has to
        // carry both A's elimination line and B's winner line, and A's chat the revive notice.
        first.m_8999_(ModHarness.SERVER.m_129880_(SacredKaiDimension.SACREDKAI_KEY), 0.5, 64, 0.5, 0, 0);
        first.m_6074_();
        String chat = ModHarness.chat(second);
        assertTrue(chat.contains("§c[GUERRA] WarFlowA foi eliminado da guerra!"), chat);
        assertTrue(chat.contains("§6§l[GUERRA] WarFlowB venceu a guerra!"), chat);
        assertTrue(ModHarness.chat(first).contains("§aA guerra terminou! Voce foi automaticamente revivido."));
        assertEquals(first.m_21233_(), first.m_21223_());
        assertEquals(Level.f_46428_, first.m_9236_().m_46472_());
        assertTrue(hud().contains("§6§lWarFlowB venceu a guerra!"));
        // The ranking entry at index 0 names the survivor as winner. Its placements list the last
        // one standing first and the eliminated player second.
        WarSavedData.WarRankEntry war = WarSavedData.get(ModHarness.SERVER.overworld()).getPastWars().get(0);
        assertEquals("WarFlowB", war.winnerName);
        assertEquals(List.of("1º: WarFlowB", "2º: WarFlowA"), war.placements);
        assertFalse(WarManager.isWarActive());
        // The menu helpers open the war screen and press Rank, whose text must echo the stored
        // winner and placements.
        WarMenuTest.openMenuWithKey();
        WarMenuTest.button("§eRank").press();
        assertTrue(hud().contains("§aVencedor: §6WarFlowB §7(1º: WarFlowB, 2º: WarFlowA)"));
    }

    @Test
    void hitsBetweenTeammatesAreHalvedButNeutralsAndRivalsTakeFullDamage() {
        ServerPlayer villain = ModHarness.join("WarFlowC", 0);
        ServerPlayer mate = ModHarness.join("WarFlowD", 0);
        ServerPlayer neutral = ModHarness.join("WarFlowE", 0);
        ServerPlayer otherNeutral = ModHarness.join("WarFlowF", 0);
        ModHarness.run(villain, "/arcosian team set villain");
        ModHarness.run(mate, "/arcosian team set villain");

        // A neutral hitting a villain gives the full reference damage. A fellow villain's hit must
        // be half of it. Two neutrals are not teammates, so their hit is full again. The 1e-4
        // tolerance absorbs float rounding.
        float rival = damage(neutral, villain);
        assertTrue(rival > 0);
        assertEquals(rival / 2, damage(mate, villain), 1e-4);
        assertEquals(rival, damage(neutral, otherNeutral), 1e-4);
    }

    /**
     * Measures damage as the drop in the victim's m_21223_ value across a single attack call.
     */
    private static float damage(ServerPlayer attacker, ServerPlayer victim) {
        float before = victim.m_21223_();
        attacker.attack(victim);
        return before - victim.m_21223_();
    }
}
