/*
 * Completes whole sagas through QuestRegistry.completeQuest and checks the personal TP bonus and
 * the chat lines announcing it. completeSaga fails the test if any completion returns false.
 * rewardLines keeps only reward lines written after a given chat-log index, so each check sees one
 * saga's messages.
 */
package com.valbevo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.valbevo.ModHarness;
import com.valbevo.tp.PlayerTPManager;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: completing a host saga pays the personal TP bonus (issue 11: the special one by the saga's own id). */
class SagaRewardTest {

    @BeforeEach
    void leave() {
        ModHarness.leaveAll();
    }

    private static void completeSaga(ServerPlayer player, String sagaId) {
        for (Quest quest : QuestRegistry.getSaga(sagaId).getQuests()) {
            assertTrue(QuestRegistry.completeQuest(player, sagaId, quest.getId()), sagaId + " " + quest.getId());
        }
    }

    /**
     * from is an index into the chat log; 0 reads it from the start.
     */
    private static List<String> rewardLines(ServerPlayer player, int from) {
        return ModHarness.chatSince(player, from).stream().filter(l -> l.contains("concluiu a saga")).toList();
    }

    @Test
    void specialSagaPaysOneGenericSagaPaysOneTenthAndARepeatPaysNothing() {
        ServerPlayer player = ModHarness.join("SagaRewardHero", 0);
        // Classic saga first, so the saiyan saga's 0.1 lands on the 1.0 already paid: 1.1.
        completeSaga(player, "classic_saga");
        int from = player.getChatLog().size();
        completeSaga(player, "saiyan_saga");
        assertEquals(1.1, PlayerTPManager.getServerPlayerBonus(player), 1e-9);
        assertEquals(List.of("§a[DragonMineZ] §eParabéns! Você concluiu a saga §6Saiyan Saga§e!\n"
                + "§a+0.1 §ede Multiplicador de TP pessoal permanente foi concedido! (Bônus pessoal total: §6+1.1x§e)"),
                rewardLines(player, from));

        from = player.getChatLog().size();
        // The frieza saga pays 1.0, taking the total from 1.1 to 2.1.
        completeSaga(player, "frieza_saga");
        assertEquals(2.1, PlayerTPManager.getServerPlayerBonus(player), 1e-9);
        assertEquals(List.of("§a[DragonMineZ] §eParabéns! Você concluiu a saga §6Frieza Saga§e!\n"
                + "§a+1.0 §ede Multiplicador de TP pessoal permanente foi concedido! (Bônus pessoal total: §6+2.1x§e)"),
                rewardLines(player, from));

        List<Quest> frieza = QuestRegistry.getSaga("frieza_saga").getQuests();
        int last = frieza.get(frieza.size() - 1).getId();
        // Completed quests are stored as "sagaId:questId"; removing the last one lets it be
        // completed again for a saga that was already rewarded.
        StatsProvider.get(StatsCapability.INSTANCE, player).resolve().get().getPlayerQuestData()
                .getCompletedQuestIds().remove("frieza_saga:" + last);
        from = player.getChatLog().size();
        assertTrue(QuestRegistry.completeQuest(player, "frieza_saga", last));
        assertEquals(2.1, PlayerTPManager.getServerPlayerBonus(player), 1e-9);
        // The repeat completion still succeeds but pays nothing and sends no reward line.
        assertEquals(List.of(), rewardLines(player, from));
    }

    @Test
    void partyMembersAreRewardedWithTheCompletingPlayer() {
        ServerPlayer leader = ModHarness.join("SagaRewardLeader", 0);
        ServerPlayer member = ModHarness.join("SagaRewardMember", 0);
        PartyManager.joinParty(leader, member);
        completeSaga(leader, "classic_saga");
        assertEquals(1.0, PlayerTPManager.getServerPlayerBonus(leader), 1e-9);
        assertEquals(1.0, PlayerTPManager.getServerPlayerBonus(member), 1e-9);
        // Only the leader completes the quests, yet the member gets the same 1.0 and exactly one
        // reward line.
        assertEquals(1, rewardLines(member, 0).size());
        assertTrue(rewardLines(member, 0).get(0).contains("§6Classic Saga§e!"));
    }
}
