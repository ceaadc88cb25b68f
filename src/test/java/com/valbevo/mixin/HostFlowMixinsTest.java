/*
 * Runs host game flows with the mod applied and checks the changed results: Pothala fusion stats,
 * timer and form penalty; the first-transformation announcement and Super Saiyan speed; Sacred
 * Water's one-time boost and its tooltip; and which sagas a world loads. Each test creates its own
 * players, and everyone leaves before each test.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static com.valbevo.mixin.MixinTestPlayers.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.item.consumables.SacredWaterItem;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.actionmode.FormModeHandler;
import com.dragonminez.server.util.FusionLogic;
import com.valbevo.BaseFormConfig;
import com.valbevo.FusionPenaltyManager;
import com.valbevo.ModHarness;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.power.PowerUnleashedManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HostFlowMixinsTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    // Job 28: Pothala lasts an hour with the mod's fused stats; a too strong form halves the time once; ending clears the penalty.
    @Test
    void fusionStatsTimerAndFormPenalty() {
        ServerPlayer leader = create("FusionLeader", "saiyan", "warrior");
        ServerPlayer partner = create("FusionPartner", "saiyan", "warrior");
        StatsData ld = data(leader);
        // The leader has 10 in every stat and the partner 20. The leader's health is set to 1 so
        // the check below can show that fusion restores it to the maximum.
        ld.getStats().setAll(10);
        data(partner).getStats().setAll(20);
        leader.m_21153_(1.0F);
        FusionLogic.executePothala(leader, partner, ld, data(partner));
        // 72,000 ticks is one hour at Minecraft's 20 ticks per second.
        assertEquals(72_000, ld.getStatus().getFusionTimer());
        assertEquals(leader.m_21233_(), leader.m_21223_());
        assertEquals(2990.0, ld.getBonusStats().calculateBonus("STR", 10, true));

        ld.getCharacter().setActiveForm("superforms", "supersaiyan3");
        ld.getCharacter().setActiveStackForm("kaioken", "x10");
        ModHarness.tick(2);
        // SS3 with kaioken x10 is too strong. After two ticks the timer reads 35,998, which is
        // half of 72,000 less two.
        assertEquals(35_998, ld.getStatus().getFusionTimer());
        // The penalty is set on both players, and the partner also gets the warning in chat.
        assertTrue(ModHarness.chat(partner).contains("[Fusão] O poder excessivo"));
        assertTrue(FusionPenaltyManager.hasPenalty(leader.m_20148_()) && FusionPenaltyManager.hasPenalty(partner.m_20148_()));
        FusionLogic.endFusion(leader, ld, false);
        assertFalse(FusionPenaltyManager.hasPenalty(leader.m_20148_()) || FusionPenaltyManager.hasPenalty(partner.m_20148_()));
    }

    // Job 29: a first transformation is announced to everyone, only once; Super Saiyan speeds the player up, on the client's flight too, while it lasts.
    @Test
    void firstTransformationIsAnnouncedAndSuperSaiyanSpeedsUp() {
        ServerPlayer goku = create("PowerGoku", "saiyan", "warrior");
        ServerPlayer watcher = create("PowerWatcher", "human", "warrior");
        StatsData data = data(goku);
        AttributeInstance speed = goku.m_21051_(Attributes.f_22279_);
        double baseSpeed = speed.m_22135_();
        data.getSkills().setSkillLevel("superforms", 1);
        FormModeHandler.attemptTransform(goku, data);
        // The news is the upper-cased name and form passed through toSansSerifBold, with the
        // yellow code §e in front.
        String news = "§e" + PowerUnleashedManager.toSansSerifBold("'POWERGOKU' ALCANÇOU O 'SUPERSAIYAN'");
        assertTrue(ModHarness.chat(watcher).contains(news), ModHarness.chat(watcher));
        ModHarness.tick(1);
        // One tick after transforming, movement speed is 0.2 above base and the client flight
        // value reads 0.25. Clearing the form brings both back to base and 0.05.
        assertEquals(baseSpeed + 0.2, speed.m_22135_(), 1e-9);
        assertEquals(0.25F, Minecraft.m_91087_().f_91074_.m_150110_().m_35942_());

        data.getCharacter().clearActiveForm();
        ModHarness.tick(1);
        assertEquals(baseSpeed, speed.m_22135_(), 1e-9);
        assertEquals(0.05F, Minecraft.m_91087_().f_91074_.m_150110_().m_35942_());
        FormModeHandler.attemptTransform(goku, data);
        // Splitting the chat on the news with limit -1 gives one more piece than there are
        // occurrences, so the message appeared exactly once.
        assertEquals(1, ModHarness.chat(watcher).split(news, -1).length - 1);
    }

    // Job 30: Sacred Water adds the mean stat times the multiplier to every stat, once; its tooltip gives the formula.
    @Test
    void sacredWaterBoostsStatsOnceAndExplainsItself() {
        ServerPlayer player = create("SacredDrinker", "saiyan", "warrior");
        StatsData data = data(player);
        SacredWaterItem water = new SacredWaterItem(new Item.Properties());
        ItemStack stack = new ItemStack(water, 2);
        // Every stat starts at 5, so the mean is 30 / 6 = 5 times the multiplier, rounded. A
        // multiplier of 2 would give 10, so STR 15 and a total of 90.
        int boost = (int) Math.round(30 * ValbeVoConfig.getSacredWaterMultiplier() / 6.0);
        // The first use applies the boost and uses up one of the two items.
        water.m_5922_(stack, player.m_9236_(), player);
        assertEquals(5 + boost, data.getStats().getStrength());
        assertEquals(6 * (5 + boost), data.getStats().getTotalStats());
        assertEquals(1, stack.m_41613_());
        assertTrue(ModHarness.chat(player).contains("aumentaram em +" + boost + " cada!"));

        // A second use changes neither the stats nor the item count, and only sends the "already"
        // message key.
        water.m_5922_(stack, player.m_9236_(), player);
        assertEquals(5 + boost, data.getStats().getStrength());
        assertEquals(1, stack.m_41613_());
        assertTrue(ModHarness.chat(player).contains("item.dragonminez.sacred_water.already"));

        List<Component> tooltip = new ArrayList<>();
        water.m_7373_(stack, player.m_9236_(), tooltip, null);
        assertEquals(4, tooltip.size());
        // The tooltip has four lines, and the third spells out the formula over the six stats.
        assertTrue(tooltip.get(2).getString().startsWith("§e(STR + SKP + RES + VIT + PWR + ENE) * "));
    }

    // Job 31: a new world gets the custom sagas instead of the defaults; a world that has sagas keeps them.
    @Test
    void customSagasInstallIntoNewWorldsOnly(@TempDir Path newWorld) throws Exception {
        Path custom = BaseFormConfig.getCustomSagasDir();
        Files.createDirectories(custom.resolve("saga_tournament"));
        // One saga file, plus a folder named after the saga id that holds its single quest.
        Files.writeString(custom.resolve("tournament_saga.json"), "{\"id\":\"saga_tournament\",\"name\":\"Tournament\",\"order\":0}");
        Files.writeString(custom.resolve("saga_tournament/1.json"), "{\"id\":1,\"title\":\"Win\",\"tpReward\":5}");
        try {
            // A fresh world gets only the custom saga, and no classic_saga folder is written into
            // it.
            QuestRegistry.loadFromWorld(newWorld);
            assertEquals(List.of("saga_tournament"), new ArrayList<>(QuestRegistry.getAllSagas().keySet()));
            assertEquals(1, QuestRegistry.getSaga("saga_tournament").getQuests().size());
            assertFalse(Files.exists(newWorld.resolve("quests/classic_saga")));
            // The harness world already has sagas, so it keeps classic_saga and does not take the
            // custom one.
            QuestRegistry.loadFromWorld(ModHarness.RUN_DIR.resolve("world"));
            assertTrue(QuestRegistry.getAllSagas().containsKey("classic_saga"));
            assertFalse(QuestRegistry.getAllSagas().containsKey("saga_tournament"));
        } finally {
            try (Stream<Path> files = Files.walk(custom)) {
                // Reverse order puts children before their parents, so each directory is empty
                // when it is deleted. The reload then puts the default sagas back for later tests.
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
            QuestRegistry.loadFromWorld(ModHarness.RUN_DIR.resolve("world"));
        }
    }
}
