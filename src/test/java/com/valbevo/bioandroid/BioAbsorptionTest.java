/*
 * Exercises Bio-Android absorption end to end inside the shared ModHarness server. A player is
 * made a bioandroid through the character packet and fires the racial skill at a nearby victim.
 * Each test then checks the slots in BioAbsorptionSavedData, the STR bonus in the player's stats,
 * the client screens opened with the N key, and the packets and manager calls that toggle or expel
 * a slot. Every test starts and ends with nobody online, so the first player a test joins is the
 * client's player, and the key and screen helpers act for that player.
 */
package com.valbevo.bioandroid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.events.players.actionmode.RacialModeHandler;
import com.valbevo.ModHarness;
import com.valbevo.client.BioAbsorptionScreen;
import com.valbevo.client.BioHistoryScreen;
import com.valbevo.client.KeyInit;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.entity.MajinChallengeBossEntity;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.BioActionPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BioAbsorptionTest {

    /**
     * Running before and after each test clears the player list; ModHarness needs this so the next
     * join becomes the client's player.
     */
    @BeforeEach
    @AfterEach
    void reset() {
        ModHarness.leaveAll();
    }

    private static StatsData stats(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
    }

    /**
     * Sends the character packet from the client, so bio must be the client's player, that is, the
     * first one joined. Strength and ki power are set to the same value and the player is placed
     * at 300.5, 64, 300.5. The screen is set to null so later N presses are not held back by an
     * open screen.
     */
    private static StatsData bioAndroid(ServerPlayer bio, int strength) {
        NetworkHandler.sendToServer(new CreateCharacterC2S("bioandroid", "warrior"));
        StatsData data = stats(bio);
        data.getStats().setStrength(strength);
        data.getStats().setKiPower(strength);
        bio.m_6034_(300.5, 64, 300.5);
        Minecraft.m_91087_().m_91152_(null);
        return data;
    }

    /**
     * Victims join with permission 0 and all stats at 70. Each is placed one block east of the
     * Bio-Android, at 301.5, 64, 300.5, where the skill reaches them in these tests.
     */
    private static ServerPlayer victim(String name) {
        ServerPlayer victim = ModHarness.join(name, 0);
        stats(victim).getStats().setAll(70);
        victim.m_6034_(301.5, 64, 300.5);
        return victim;
    }

    /**
     * Presses N and runs one tick so the client handles the key, then returns the client's current
     * screen.
     */
    private static Screen pressN() {
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        return Minecraft.m_91087_().f_91080_;
    }

    /**
     * Returns the first widget whose label contains the text, so a partial label such as Ativo
     * matches; orElseThrow fails the test when none does.
     */
    private static Button button(Screen screen, String label) {
        return screen.getWidgets().stream().filter(b -> b.m_6035_().getString().contains(label)).findFirst().orElseThrow();
    }

    /**
     * Renders one frame and returns its text strings in draw order, which the first test uses to
     * compare positions.
     */
    private static List<String> texts() {
        return Minecraft.m_91087_().renderFrame(0, 0).getTexts();
    }

    // Job 20 / issue 9: racial skill absorbs, key N opens BioAbsorptionScreen, toggle and expel through BioActionPacket.
    @Test
    void bioAndroidAbsorbsAPlayerThenItsMenuTogglesAndExpelsIt() {
        ServerPlayer bio = ModHarness.join("BioAbsorbBio", 0);
        StatsData data = bioAndroid(bio, 100000);
        ServerPlayer victim = victim("BioAbsorbVictim");

        // With strength 100000 the skill absorbs rather than drains: the victim is flagged, moved
        // to y -500, and the Bio-Android's STR bonus becomes 10.
        assertTrue(new RacialModeHandler().activate(bio, data));
        assertTrue(ModHarness.chat(bio).contains("BioAbsorbVictim foi absorvido com sucesso"));
        assertTrue(victim.getPersistentData().m_128471_("absorbed_by_bio"));
        assertEquals(-500.0, victim.m_20186_());
        assertEquals(10.0, data.getBonusStats().calculateBonus("STR", 0, false));

        Screen menu = pressN();
        assertInstanceOf(BioAbsorptionScreen.class, menu);
        List<String> drawn = texts();
        // indexOf compares draw order: the row label must come before its toggle button so the
        // button is painted on top of the panel.
        assertTrue(drawn.indexOf("§a1. §fBioAbsorbVictim") < drawn.indexOf("§aAtivo"), "row buttons drawn over their panel");
        button(menu, "Ativo").press();
        // Toggling the slot off takes its STR bonus from 10 to 0 and rebuilds the screen as a new
        // instance.
        assertEquals(0.0, data.getBonusStats().calculateBonus("STR", 0, false));
        Screen refreshed = Minecraft.m_91087_().f_91080_;
        assertNotSame(menu, refreshed);
        // button throws when nothing matches, so this call alone asserts that the rebuilt row now
        // reads Desativado.
        button(refreshed, "Desativado");

        button(refreshed, "Expelir").press();
        assertFalse(victim.getPersistentData().m_128471_("absorbed_by_bio"));
        assertEquals(64.0, victim.m_20186_());
        // An expelled victim returns to y 64 with half of its maximum health.
        assertEquals(victim.m_21233_() * 0.5f, victim.m_21223_());
        assertTrue(ModHarness.chat(victim).contains("expelido do corpo do Bio-Android"));
        // The emptied menu reports zero of three slots used.
        assertTrue(texts().contains("§7Nenhuma entidade absorvida (0/3)."));
    }

    // Job 20: a surviving target is only drained; digestion kills the victim, fills the history, ends expelling.
    @Test
    void weakDrainOnlyHurtsAndDigestionKillsTheVictimIntoTheHistory() {
        ServerPlayer bio = ModHarness.join("BioDigestBio", 0);
        StatsData data = bioAndroid(bio, 12);
        ServerPlayer victim = victim("BioDigestVictim");
        assertTrue(new RacialModeHandler().activate(bio, data));
        // With strength 12 the skill only drains: it deals 16 damage and leaves the victim
        // unabsorbed.
        assertEquals(victim.m_21233_() - 16f, victim.m_21223_(), 0.01);
        assertTrue(ModHarness.chat(bio).contains("Alvo drenado! Causou 16 de dano"));
        assertFalse(victim.getPersistentData().m_128471_("absorbed_by_bio"));

        // Raising strength lets the second activation absorb. The loop then ticks at most 2000
        // times, stopping early once digestion has killed the victim.
        data.getStats().setStrength(100000);
        assertTrue(new RacialModeHandler().activate(bio, data));
        for (int i = 0; i < 2000 && victim.m_6084_(); i++) ModHarness.tick(1);
        assertFalse(victim.m_6084_(), "digested victim dies");
        assertTrue(ModHarness.chat(victim).contains("completamente digerido"));

        Screen menu = pressN();
        // A digested slot shows a Digerido button whose f_93623_ flag is expected to be false.
        assertFalse(button(menu, "Digerido").f_93623_);
        button(menu, "Abs. Historico").press();
        assertInstanceOf(BioHistoryScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(texts().stream().anyMatch(t -> t.startsWith("§aBioDigestVictim §7(player)")));
        button(Minecraft.m_91087_().f_91080_, "Voltar").press();
        // Voltar returns to the very same menu instance, not a rebuilt one.
        assertSame(menu, Minecraft.m_91087_().f_91080_);

        // Expelling a digested slot, even by its owner, only produces a refusal message.
        BioAbsorptionManager.expelEntity(bio, 0, bio);
        assertTrue(ModHarness.chat(bio).contains("ja foi digerida permanentemente e nao pode ser expelida"));
    }

    // Issue 22 #1: another player's BioActionPacket leaves a standing Bio-Android's slots alone.
    @Test
    void anotherPlayersActionPacketChangesNoSlotOfTheBioAndroid() {
        ServerPlayer bio = ModHarness.join("BioOwnBio", 0);
        StatsData data = bioAndroid(bio, 100000);
        victim("BioOwnVictim");
        assertTrue(new RacialModeHandler().activate(bio, data));
        // BioOwnOther rejoins first and so becomes the client's player. The packets below are
        // therefore sent by someone other than the Bio-Android, which is back online.
        ModHarness.leaveAll();
        ModHarness.join("BioOwnOther", 0);
        bio = ModHarness.join("BioOwnBio", 0);
        // Both actions name the Bio-Android's UUID and slot 0. The slot must stay, still active,
        // with the 10 STR bonus unchanged.
        ArcosianNetwork.sendToServer(new BioActionPacket(bio.m_20148_(), 0, BioActionPacket.ACTION_EXPEL));
        ArcosianNetwork.sendToServer(new BioActionPacket(bio.m_20148_(), 0, BioActionPacket.ACTION_TOGGLE));
        List<BioAbsorptionSavedData.BioAbsorbedRecord> slots = slots(bio);
        assertEquals(1, slots.size());
        assertTrue(slots.get(0).active);
        assertEquals(10.0, data.getBonusStats().calculateBonus("STR", 0, false));
    }

    // Issue 22 #3, #16: steps wait while the Bio-Android is offline; the last one adds to "Perma abs" and clears the slot's split.
    @Test
    void permanentStepsWaitForTheBioAndroidAndTheLastOneClearsTheTempSplit() {
        ServerPlayer bio = ModHarness.join("BioPermaBio", 0);
        StatsData data = bioAndroid(bio, 100000);
        victim("BioPermaVictim");
        assertTrue(new RacialModeHandler().activate(bio, data));
        // Game time is raised to at least one million and the slot's absorption time is set to 0,
        // so the slot counts as long absorbed. At 99 percent, with 9.9 already in Perma abs, one
        // step remains.
        ModHarness.SERVER.setGameTime(Math.max(ModHarness.SERVER.getGameTime(), 1_000_000));
        BioAbsorptionSavedData.BioAbsorbedRecord slot = slots(bio).get(0);
        slot.absorbedGameTime = 0;
        slot.permaPercent = 99;
        data.getBonusStats().addBonusSplit("STR", "Perma abs", "+", 9.9, true);

        // While the Bio-Android is offline, a tick leaves permaPercent at 99; after it rejoins,
        // one tick brings it to 100.
        ModHarness.SERVER.m_6846_().remove(bio);
        ModHarness.tick(1);
        assertEquals(99, slot.permaPercent);
        bio = ModHarness.join("BioPermaBio", 0);
        ModHarness.tick(1);
        assertEquals(100, slot.permaPercent);
        assertTrue(ModHarness.chat(bio).contains("§a[Bio-Android] A absorcao de BioPermaVictim foi completada (100% Permanente)!"));
        // The total must be exactly 10. A leftover slot split or a doubled Perma abs entry would
        // show up as a larger sum.
        assertEquals(10.0, data.getBonusStats().calculateBonus("STR", 0, false), 1e-9);
    }

    // Issue 22 #23, #24: expelled players and mobs land next to the Bio-Android in its own level.
    @Test
    void expelledPlayerAndMobLandBesideTheBioAndroidInItsLevel() {
        ServerPlayer bio = ModHarness.join("BioExpelBio", 0);
        StatsData data = bioAndroid(bio, 100000);
        ServerPlayer victim = victim("BioExpelVictim");
        assertTrue(new RacialModeHandler().activate(bio, data));
        // A mob record is appended by hand as slot 1, after the victim in slot 0. The Bio-Android
        // is then moved into the Majin body level at 20.5, 70, 20.5.
        BioAbsorptionSavedData.BioAbsorbedRecord mob = new BioAbsorptionSavedData.BioAbsorbedRecord();
        mob.name = "Boss";
        mob.entityType = "valbevo:majin_challenge_boss";
        mob.absorbedGameTime = ModHarness.SERVER.getGameTime();
        slots(bio).add(mob);
        ServerLevel body = ModHarness.SERVER.m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
        bio.m_8999_(body, 20.5, 70, 20.5, 0F, 0F);

        // Expelling the higher index first keeps index 0 pointing at the victim, whether or not
        // expelling removes the record.
        BioAbsorptionManager.expelEntity(bio, 1, bio);
        BioAbsorptionManager.expelEntity(bio, 0, bio);
        assertSame(body, victim.m_9236_());
        // The victim lands in the Bio-Android's level at x 22.0, 1.5 from its 20.5. Exactly one
        // boss entity must be found within 3 blocks of the Bio-Android's box.
        assertEquals(22.0, victim.m_20185_());
        assertEquals(1, body.m_45976_(MajinChallengeBossEntity.class, bio.m_20191_().m_82400_(3)).size());
    }

    /**
     * Reads the live slot list from the overworld's saved data; several tests change it in place.
     */
    private static List<BioAbsorptionSavedData.BioAbsorbedRecord> slots(ServerPlayer bio) {
        return BioAbsorptionSavedData.get(ModHarness.SERVER.overworld()).getPlayerData(bio.m_20148_()).slots;
    }

    // Job 20: the three-slot cap.
    @Test
    void aFourthAbsorptionIsRefusedAtTheThreeSlotLimit() {
        ServerPlayer bio = ModHarness.join("BioLimitBio", 0);
        StatsData data = bioAndroid(bio, 100000);
        List<ServerPlayer> victims = List.of(victim("BioLimitA"), victim("BioLimitB"), victim("BioLimitC"), victim("BioLimitD"));
        // All four activations return true, yet only three victims end up absorbed, and the fourth
        // attempt brings the limit message.
        for (int i = 0; i < 4; i++) assertTrue(new RacialModeHandler().activate(bio, data));
        assertEquals(3, BioAbsorptionSavedData.get(ModHarness.SERVER.overworld()).getPlayerData(bio.m_20148_()).slots.size());
        assertEquals(3, victims.stream().filter(v -> v.getPersistentData().m_128471_("absorbed_by_bio")).count());
        assertTrue(ModHarness.chat(bio).contains("Limite maximo de 3 absorcoes atingido!"));
    }

    // Issue 9: N sends ToggleMajinDimensionC2S (refusal for a human), but not while a screen is open.
    @Test
    void nKeyRefusesOtherRacesAndWaitsWhileAScreenIsOpen() {
        // A human cannot use the N action. While a history screen is open, three ticks after the
        // press bring no chat. Only once the screen is cleared does the press send its request and
        // bring back the refusal.
        ServerPlayer human = ModHarness.join("BioKeyHuman", 0);
        NetworkHandler.sendToServer(new CreateCharacterC2S("human", "warrior"));
        Minecraft.m_91087_().m_91152_(new BioHistoryScreen(List.of(), null));
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(3);
        assertEquals(List.of(), ModHarness.chatSince(human, 0));

        Minecraft.m_91087_().m_91152_(null);
        ModHarness.tick(1);
        assertEquals(List.of("§cApenas Majin ou Bio-Android podem usar esta acao!"), ModHarness.chatSince(human, 0));
    }
}
