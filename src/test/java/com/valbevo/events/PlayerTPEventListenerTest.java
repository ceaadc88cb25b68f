/*
 * Checks what the login, respawn and dimension-change handlers send, by preparing server-side
 * data, setting the client-side copies to neutral values and reading them back after the event.
 * The login test seeds stats, saga progress, a form tier and the world style before the player
 * exists, then joins and checks chat, the server bonus, synced client values and the opened
 * screen. The other test sets a bonus and follows it through death, respawn and a dimension
 * change.
 */
package com.valbevo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.world.dimension.SacredKaiDimension;
import com.mojang.authlib.GameProfile;
import com.valbevo.ModHarness;
import com.valbevo.PlayerRosterTracker;
import com.valbevo.client.ClientCountsTracker;
import com.valbevo.client.GameStyleSelectionScreen;
import com.valbevo.gamestyle.FormTierSavedData;
import com.valbevo.gamestyle.GameStyle;
import com.valbevo.gamestyle.GameStyleManager;
import com.valbevo.gamestyle.GameStyleSavedData;
import com.valbevo.gamestyle.LinearFormScalingManager;
import com.valbevo.tp.PlayerTPManager;
import com.valbevo.war.WarTeamManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: the login flow, TP data kept on death and TP sync on respawn and dimension change. */
class PlayerTPEventListenerTest {
    private static final Minecraft MC = Minecraft.m_91087_();

    @BeforeEach
    void leave() {
        ModHarness.leaveAll();
    }

    @Test
    void loginAwardsPendingSagasAndSyncsAlignmentStyleTiersAndCounts() {
        ServerLevel overworld = ModHarness.SERVER.overworld();
        String name = "TPListenerNamek";
        // The same UUID an offline login of this name gets, so data stored under it is what the
        // joining player is expected to find.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        // A temporary Player with that profile reaches the capability before the real join; the
        // test expects the join to see the values set here.
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, new Player(overworld, new GameProfile(id, name)))
                .resolve().get();
        data.getStatus().setHasCreatedCharacter(true);
        data.getCharacter().setRace("namekian");
        // Marking quests complete directly pays no reward, which leaves the saga pending for the
        // login to award.
        for (Quest quest : QuestRegistry.getSaga("classic_saga").getQuests()) {
            data.getPlayerQuestData().markCompleted("classic_saga", quest.getId());
        }
        FormTierSavedData.get(overworld).setTier(id, "super_namekian", 3);
        int namekians = PlayerRosterTracker.getRaceCounts(ModHarness.SERVER).getOrDefault("namekian", 0);
        // Neutral client values, so the checks below pass only if the login syncs them again.
        PlayerTPManager.setClientBonus(0.0);
        WarTeamManager.setClientAlignmentMultiplier(1.0);
        LinearFormScalingManager.setClientTiers(null);
        GameStyleSavedData style = GameStyleSavedData.get(overworld);
        GameStyle worldStyle = style.getGameStyle();
        GameStyle clientStyle = GameStyleManager.getClientGameStyle();
        GameStyleManager.setClientGameStyle(GameStyle.LINEAR);
        // An UNSET world style is what makes the login open the selection screen; the previous
        // world and client styles are restored in finally.
        style.setGameStyle(GameStyle.UNSET);
        try {
            ServerPlayer player = ModHarness.join(name, 0);
            assertTrue(ModHarness.chat(player).contains("concluiu a saga §6Classic Saga§e!"), ModHarness.chat(player));
            assertEquals(1.0, PlayerTPManager.getServerPlayerBonus(player), 1e-9);
            assertEquals(1.0, PlayerTPManager.clientBonus, 1e-9);
            // A namekian with the classic saga, under UNSET style, gets 3.0; the linear login
            // below expects 1.5 for a player with no such setup.
            assertEquals(3.0, WarTeamManager.clientAlignmentMultiplier, 1e-9);
            assertEquals(GameStyle.UNSET, GameStyleManager.getClientGameStyle());
            assertInstanceOf(GameStyleSelectionScreen.class, MC.f_91080_);
            assertEquals(3, LinearFormScalingManager.getPlayerTier(MC.f_91074_, "super_namekian"));
            // The count includes the new player, one more than before the join.
            assertEquals(namekians + 1, ClientCountsTracker.getRaceCount("namekian"));

            ModHarness.leaveAll();
            // Closes the screen left by the first login, so the null check below is about the
            // second one.
            MC.m_91152_(null);
            style.setGameStyle(GameStyle.LINEAR);
            WarTeamManager.setClientAlignmentMultiplier(1.0);
            ModHarness.join("TPListenerLinear", 0);
            assertEquals(1.5, WarTeamManager.clientAlignmentMultiplier, 1e-9);
            assertEquals(GameStyle.LINEAR, GameStyleManager.getClientGameStyle());
            assertNull(MC.f_91080_);
        } finally {
            style.setGameStyle(worldStyle);
            GameStyleManager.setClientGameStyle(clientStyle);
            MC.m_91152_(null);
        }
    }

    @Test
    void bonusSurvivesDeathAndIsResentOnRespawnAndDimensionChange() {
        ServerPlayer player = ModHarness.join("TPListenerMortal", 0);
        PlayerTPManager.setServerPlayerBonus(player, 0.7);
        player.m_6074_();
        // Cleared after death, so only the respawn can put 0.7 back on the client.
        PlayerTPManager.setClientBonus(0.0);
        // respawn returns a separate ServerPlayer object, so the first check shows the bonus
        // carried across to it.
        ServerPlayer respawned = ModHarness.SERVER.m_6846_().respawn(player, false);
        assertEquals(0.7, PlayerTPManager.getServerPlayerBonus(respawned), 1e-9);
        assertEquals(0.7, PlayerTPManager.clientBonus, 1e-9);

        // Cleared again, so the dimension change has to resend it.
        PlayerTPManager.setClientBonus(0.0);
        respawned.m_8999_(ModHarness.SERVER.m_129880_(SacredKaiDimension.SACREDKAI_KEY), 0.5, 64, 0.5, 0F, 0F);
        assertEquals(0.7, PlayerTPManager.clientBonus, 1e-9);
    }
}
