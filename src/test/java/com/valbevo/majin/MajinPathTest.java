/*
 * Checks the Majin path choice from the client creation screens through to the server character,
 * along with the form chain and model that each path leads to. The first test steps through race
 * selection and customization, toggles the path, finishes, reopens the edit screen and transforms.
 * The second test builds characters directly to check the good path, the race rule and save/load.
 * reset turns the client evil flag off and clears the swapper context before and after each test.
 */
package com.valbevo.majin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.client.gui.character.RaceSelectionScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.OpenRecustomizeS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Character;
import com.dragonminez.server.events.players.actionmode.FormModeHandler;
import com.valbevo.ModHarness;
import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.war.WarSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MajinPathTest {

    @BeforeEach
    @AfterEach
    void reset() {
        ModHarness.leaveAll();
        MajinFormSwapper.setClientEvilContext(false);
        MajinFormSwapper.clearContext();
    }

    // Job 22: the creation screen's path button and Finish (SetMajinPathC2S), then the evil chain's transform.
    @Test
    void creationPicksTheEvilPathAndTheEvilMajinTransformsIntoEvil() {
        ServerPlayer player = ModHarness.join("MajinPathEvil", 0);
        Minecraft mc = Minecraft.m_91087_();
        RaceSelectionScreen races = new RaceSelectionScreen();
        mc.m_91152_(races);
        // Presses ">" until a rendered frame shows "Race: majin", giving up after 10 presses. If
        // majin is further away than that, the cast or the checks below fail.
        for (int i = 0; i < 10 && !mc.renderFrame(0, 0).getTexts().contains("Race: majin"); i++) {
            MajinChallengeTest.button(races, ">").press();
        }
        MajinChallengeTest.button(races, "Next").press();
        CharacterCustomizationScreen screen = (CharacterCustomizationScreen) mc.f_91080_;
        // Before the path is touched, the preview chain includes "kid".
        assertTrue(screen.getPreviewForms().contains("kid"));

        mc.renderFrame(0, 0);
        // A click near the screen's right edge at height 35 must be handled. It sets the path to
        // EVIL, which the next frame's "[Caminho Majin: EVIL]" text shows.
        assertTrue(screen.m_6375_(screen.f_96543_ - 12, 35, 0));
        assertTrue(mc.renderFrame(0, 0).getTexts().stream().anyMatch(t -> t.contains("[Caminho Majin: EVIL]")));
        // With the evil path the preview chain starts with evil, fat, super and ultra, in that
        // order.
        assertEquals("[evil, fat, super, ultra]", screen.getPreviewForms().subList(0, 4).toString());
        MajinChallengeTest.button(screen, "Finish").press();

        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
        IMajinCharacter majin = (IMajinCharacter) data.getCharacter();
        assertTrue(majin.isEvilMajin());
        // The race screen is shown first, so the check can see the recustomize packet replace it
        // with the customization screen. Opening that screen must not reset the path.
        mc.m_91152_(races);
        NetworkHandler.sendToPlayer(new OpenRecustomizeS2C(), player);
        assertTrue(mc.f_91080_ instanceof CharacterCustomizationScreen);
        assertTrue(majin.isEvilMajin(), "opening the edit screen keeps the evil path");
        // The evil path also sets the player's race base multiplier in the war data to the
        // configured evil-path TP multiplier.
        WarSavedData war = WarSavedData.get(ModHarness.SERVER.overworld());
        assertEquals(MajinChallengeConfig.getEvilPathTpMultiplier(), war.getPlayerData(player.m_20148_()).raceBaseMultiplier);
        // Until a transform, the active form stays "kid" and uses the majin_kid model.
        assertEquals("kid", data.getCharacter().getActiveForm());
        assertEquals("majin_kid", data.getCharacter().getResolvedCustomModel());

        // With superforms at level 1, one transform takes an evil Majin from kid to evil, with the
        // majin_evil model.
        data.getSkills().setSkillLevel("superforms", 1);
        FormModeHandler.attemptTransform(player, data);
        assertEquals("evil", data.getCharacter().getActiveForm());
        assertEquals("majin_evil", data.getCharacter().getActiveFormData().getCustomModel());
    }

    // Job 22 rules: good path keeps "kid", "fat" always comes from the evil chain, only Majins are evil, NBT keeps it.
    @Test
    void goodMajinKeepsTheHostChainAndOnlyMajinsAreEvil() {
        ServerPlayer player = ModHarness.join("MajinPathGood", 0);
        StatsData data = MajinChallengeTest.createMajin(player, "good");
        data.getSkills().setSkillLevel("superforms", 1);
        // A good Majin with the same skill level is still "kid" after the transform attempt.
        FormModeHandler.attemptTransform(player, data);
        assertEquals("kid", data.getCharacter().getActiveForm());
        // The strength multiplier of the fat form in the majin pureforms group must equal the
        // configured fat multiplier.
        assertEquals(MajinChallengeConfig.getFatFormMultiplier(),
                ConfigManager.getForm("majin", "pureforms", "fat").getStrMultiplier());

        // A human with the path set to "EVIL" is still not an evil Majin, so race is checked as
        // well as the path.
        Character human = new Character();
        human.setRace("human");
        ((IMajinCharacter) human).setMajinPath("EVIL");
        assertFalse(((IMajinCharacter) human).isEvilMajin());

        ((IMajinCharacter) data.getCharacter()).setMajinPath("evil");
        ((IMajinCharacter) data.getCharacter()).setFatFormUnlocked(true);
        // Saving one character and loading the result into a fresh Character must keep both the
        // evil path and the unlocked fat form.
        Character copy = new Character();
        copy.load(data.getCharacter().save());
        assertTrue(((IMajinCharacter) copy).isEvilMajin());
        assertTrue(((IMajinCharacter) copy).isFatFormUnlocked());
    }
}
