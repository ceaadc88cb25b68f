/*
 * Drives the Majin challenge end to end, through the client skills menu, the confirm screen and
 * server packets, then checks the boss fight, the absorption and the Evil form unlock. A second
 * test checks challenge requests that must be ignored or refused. Both tests use the static
 * helpers: createMajin creates a character and sets its path, button finds a widget by its label,
 * and buySuperforms presses the superforms upgrade. reset runs before and after each test so that
 * no player and no swapper context carries over into the next test.
 */
package com.valbevo.majin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.SkillsMenuScreen;
import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.world.dimension.SacredKaiDimension;
import com.valbevo.ModHarness;
import com.valbevo.client.MajinChallengeConfirmScreen;
import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.entity.MajinChallengeBossEntity;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.SetMajinPathC2S;
import com.valbevo.network.StartMajinChallengeC2S;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MajinChallengeTest {

    @BeforeEach
    @AfterEach
    void reset() {
        ModHarness.leaveAll();
        MajinFormSwapper.clearContext();
    }

    /**
     * The path packet is sent after the create packet so that it acts on the character creation
     * just made. Stats are read last, so the returned data already holds both, and orElseThrow
     * fails the test if the player has no stats capability.
     */
    static StatsData createMajin(ServerPlayer player, String path) {
        NetworkHandler.sendToServer(new CreateCharacterC2S("majin", "warrior"));
        ArcosianNetwork.sendToServer(new SetMajinPathC2S(path));
        return StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
    }

    static Button button(Screen screen, String label) {
        // Matching uses contains, so the first widget in list order whose label includes the text
        // wins. When nothing matches, orElseThrow throws NoSuchElementException.
        return screen.getWidgets().stream().filter(b -> b.m_6035_().getString().contains(label)).findFirst().orElseThrow();
    }

    /**
     * The superforms entry is pressed before the upgrade button so that the upgrade press acts on
     * that entry.
     */
    private static void buySuperforms() {
        SkillsMenuScreen skills = new SkillsMenuScreen();
        Minecraft.m_91087_().m_91152_(skills);
        button(skills, "superforms").press();
        skills.getUpgradeButton().press();
    }

    private static List<MajinChallengeBossEntity> bossesNear(ServerPlayer player) {
        // Looks in the player's level for challenge bosses inside a box built from the player's
        // bounds with 16. Only bosses within that box count in the checks below.
        return player.m_9236_().m_45976_(MajinChallengeBossEntity.class, player.m_20191_().m_82400_(16));
    }

    // Job 21 / issue 5: skills menu -> confirm "Sim" -> Sacred Kai -> boss -> absorbed -> digested -> Evil buyable.
    @Test
    void evilMajinChallengesSouthKaioshinAbsorbsHimAndUnlocksTheEvilForm() {
        ServerPlayer player = ModHarness.join("MajinChallengeEvil", 2);
        StatsData data = createMajin(player, "evil");
        // 10000 TP leaves room for the purchase at the end, so the first press failing to buy
        // cannot be put down to missing TP.
        data.getResources().setTrainingPoints(10000);
        IMajinCharacter majin = (IMajinCharacter) data.getCharacter();

        buySuperforms();
        Screen confirm = Minecraft.m_91087_().f_91080_;
        assertInstanceOf(MajinChallengeConfirmScreen.class, confirm);
        // The first press only opens the confirm screen, so superforms is still at level 0.
        assertEquals(0, data.getSkills().getSkillLevel("superforms"));
        // Confirming with "Sim" starts the challenge and must move the player into the Sacred Kai
        // dimension, above height 150.
        button(confirm, "Sim").press();
        assertEquals(SacredKaiDimension.SACREDKAI_KEY, player.m_9236_().m_46472_());
        assertTrue(player.m_20186_() > 150, "left high in the Sacred Kai sky");

        // The player is kept airborne for ten ticks, and no boss may appear while falling.
        player.setOnGround(false);
        ModHarness.tick(10);
        assertTrue(bossesNear(player).isEmpty(), "no boss while still falling");
        // Putting the player at height 72 and ticking five times lets exactly one boss appear,
        // closer than 8 blocks.
        player.m_6034_(player.m_20185_(), 72, player.m_20189_());
        ModHarness.tick(5);
        List<MajinChallengeBossEntity> bosses = bossesNear(player);
        assertEquals(1, bosses.size());
        MajinChallengeBossEntity boss = bosses.get(0);
        // The boss name is the configured south_kaioshin display name with the gold colour code §6
        // in front.
        assertEquals("§6" + MajinChallengeConfig.getBossConfig("south_kaioshin").displayName, boss.m_7755_().getString());
        assertTrue(boss.m_20270_(player) < 8, "boss stands near the player");

        // A 10000-point hit from the player leaves the boss downed for absorption but still alive,
        // instead of killing it.
        boss.m_6469_(player.m_269291_().m_269075_(player), 10000f);
        assertTrue(boss.isDownedForAbsorption());
        assertTrue(boss.m_6084_());
        // Interacting with the downed boss absorbs it and removes it from the world. The Evil form
        // stays locked until digestion ends.
        player.interactOn(boss, InteractionHand.MAIN_HAND);
        assertTrue(boss.isRemoved(), "absorbed boss leaves the world");
        assertFalse(majin.isEvilFormUnlocked());

        // Accelerating absorption by 100 ends digestion, which unlocks the form and announces it
        // in chat. After that the same purchase raises superforms to level 1.
        ModHarness.run(player, "/arcosian absorption accelerate MajinChallengeEvil 100");
        assertTrue(majin.isEvilFormUnlocked());
        assertTrue(ModHarness.chat(player).contains("A forma §dEvil Majin §afoi liberada"));
        buySuperforms();
        assertEquals(1, data.getSkills().getSkillLevel("superforms"));
    }

    // Issue 5: empty or unknown keys change nothing; chain order and the evil path are enforced.
    @Test
    void challengeRequestsThatChangeNothingOrAreRefused() {
        ServerPlayer player = ModHarness.join("MajinChallengeRules", 0);
        createMajin(player, "evil");
        // The chat size is recorded here so that later checks only look at messages sent after the
        // character exists.
        int before = player.getChatLog().size();
        // An empty key and the unknown key "cell_jr" must send no message and must leave the
        // player in the starting dimension.
        ArcosianNetwork.sendToServer(new StartMajinChallengeC2S(""));
        ArcosianNetwork.sendToServer(new StartMajinChallengeC2S("cell_jr"));
        ModHarness.tick(10);
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
        assertEquals(List.of(), ModHarness.chatSince(player, before));

        // Asking for dai_kaioshin before south_kaioshin is refused. The refusal is the first
        // message since the mark and names the boss that must come first.
        ArcosianNetwork.sendToServer(new StartMajinChallengeC2S("dai_kaioshin"));
        assertTrue(ModHarness.chatSince(player, before).get(0).contains("Supremo Kaioshin do Sul primeiro"));
        // After switching to the good path, south_kaioshin is refused with the second message, and
        // the player still does not travel.
        ArcosianNetwork.sendToServer(new SetMajinPathC2S("good"));
        ArcosianNetwork.sendToServer(new StartMajinChallengeC2S("south_kaioshin"));
        assertTrue(ModHarness.chatSince(player, before).get(1).contains("Apenas Majins do caminho Evil"));
        assertEquals(Level.f_46428_, player.m_9236_().m_46472_());
    }
}
