/*
 * Drives class and race passives through real attacks, heals and server ticks between joined
 * players, then compares health and attributes with worked figures. Before any hit, fighter sets
 * race, class and one base attribute through the stats capability. Every test first removes all
 * players, so new ones start at full health, and the figures assume 20 of it.
 */
package com.valbevo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Character;
import com.valbevo.ModHarness;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 14: class and race passives on hurt, damage, heal and the per-second tick. */
class ClassPassivesTest {
    /**
     * Must equal the UUID of the speed modifier the mod applies to the prince class, since the
     * last test looks the modifier up by it.
     */
    private static final UUID PRINCE_SPEED = UUID.fromString("b8c1a742-5f33-4a11-89a1-778899aabbcc");

    @BeforeEach
    void leave() {
        ModHarness.leaveAll();
    }

    private static ServerPlayer fighter(String name, String race, String characterClass, double attack) {
        ServerPlayer player = ModHarness.join(name, 0);
        Character character = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().get().getCharacter();
        character.setRace(race);
        character.setCharacterClass(characterClass);
        // Sets the base value of the attribute passed as attack; the damage figures below start
        // from it, so 4 gives a 4-point hit.
        player.m_21051_(Attributes.f_22281_).m_22100_(attack);
        return player;
    }

    @Test
    void princeHitsHarderAtHighHealthAndSurvivorTakesLess() {
        ServerPlayer prince = fighter("PassivesPrince", "saiyan", "prince", 10);
        ServerPlayer survivor = fighter("PassivesSurvivor", "human", "survivor", 1);
        prince.attack(survivor);
        // At full health the prince deals 10 × 1.1 = 11 and the survivor takes 0.9 of it, so 9.9
        // is lost.
        assertEquals(20 - 10 * 1.1 * 0.9, survivor.m_21223_(), 1e-3);
        survivor.m_21153_(20);
        // At 13 of 20 health the prince bonus no longer applies, leaving 10 × 0.9 = 9.
        prince.m_21153_(13);
        prince.attack(survivor);
        assertEquals(20 - 10 * 0.9, survivor.m_21223_(), 1e-3);
    }

    @Test
    void paladinTakesPartOfAnAllysDamageAndHealsFromItsPartysHits() {
        ServerPlayer ally = fighter("PassivesAlly", "human", "warrior", 1);
        ServerPlayer paladin = fighter("PassivesPaladin", "human", "paladin", 4);
        ServerPlayer enemy = fighter("PassivesEnemy", "human", "warrior", 10);
        PartyManager.joinParty(ally, paladin);
        try {
            enemy.attack(ally);
            // Of the enemy's 10, the ally takes 8.5; the 1.5 moved off it reaches the paladin as
            // 1.35, which is 0.9 of that share.
            assertEquals(20 - 8.5, ally.m_21223_(), 1e-3);
            assertEquals(20 - 1.35, paladin.m_21223_(), 1e-3);
            paladin.attack(enemy);
            assertEquals(20 - 4, enemy.m_21223_(), 1e-3);
            // The paladin's own 4-point hit heals it by 0.6, which is 15% of the damage.
            assertEquals(20 - 1.35 + 0.6, paladin.m_21223_(), 1e-3);
        } finally {
            // Leaving the party in finally keeps the link out of later tests even when an
            // assertion fails.
            PartyManager.leaveParty(paladin);
        }
    }

    @Test
    void glindPunishmentHitsHarderAndCutsHealingForSixSeconds() {
        ServerPlayer glind = fighter("PassivesGlind", "glind", "warrior", 10);
        ServerPlayer human = fighter("PassivesHuman", "human", "warrior", 1);
        glind.attack(human);
        // A glind hit with 10 attack lands as 11.
        assertEquals(20 - 11, human.m_21223_(), 1e-3);
        human.m_5634_(5);
        // Right after the hit, a 5-point heal restores only 4.
        assertEquals(9 + 4, human.m_21223_(), 1e-3);
        // 120 ticks are six seconds at 20 ticks per second; after that the cut is gone and the
        // next 5-point heal is full.
        ModHarness.tick(120);
        human.m_5634_(5);
        assertEquals(13 + 5, human.m_21223_(), 1e-3);
    }

    @Test
    void secondWindAndPrinceSpeedApplyOnTheSecondTick() {
        // Start past 3 min of game time: the mod reads a never-used Second Wind as cast at tick 0.
        ModHarness.tick((int) Math.max(0, 3600 - ModHarness.SERVER.getGameTime()));
        ServerPlayer survivor = fighter("PassivesLastStand", "human", "survivor", 1);
        ServerPlayer prince = fighter("PassivesSwift", "saiyan", "prince", 1);
        // 3 of 20 health is low enough for Second Wind, which adds 15% of 20, that is 3, for 6.
        survivor.m_21153_(3);
        int from = survivor.getChatLog().size();
        ModHarness.tick(20);
        assertEquals(6, survivor.m_21223_(), 1e-3);
        assertEquals("§6[Survivor] §aSecond Wind ativado! +15% HP", ModHarness.chatSince(survivor, from).get(0));
        // Within one second the prince carries the modifier and the attribute reads 0.11.
        assertNotNull(prince.m_21051_(Attributes.f_22279_).m_22111_(PRINCE_SPEED));
        assertEquals(0.11, prince.m_21133_(Attributes.f_22279_), 1e-6);

        // Second round: at the same low health Second Wind does not fire again, and once the
        // prince becomes a warrior the next pass removes the modifier; one chat line since from
        // shows no second message.
        survivor.m_21153_(3);
        StatsProvider.get(StatsCapability.INSTANCE, prince).resolve().get().getCharacter().setCharacterClass("warrior");
        ModHarness.tick(20);
        assertEquals(3, survivor.m_21223_(), 1e-3);
        assertNull(prince.m_21051_(Attributes.f_22279_).m_22111_(PRINCE_SPEED));
        assertEquals(1, ModHarness.chatSince(survivor, from).size());
    }
}
