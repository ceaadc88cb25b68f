/*
 * Runs one scenario through several host rules that a majin, a deity glind and a creative player
 * depend on, checking each outcome after driving the game through MixinTestPlayers, ModHarness and
 * the host's handlers and packets. ModHarness.leaveAll runs before each test, so the player names
 * made here start fresh. The majin checks (charging, hair, capture, model) share one player and
 * its StatsData, then the glind checks share a second, and each step builds on the state the
 * previous one left.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static com.valbevo.mixin.MixinTestPlayers.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.render.DMZPlayerRenderer;
import com.dragonminez.client.render.DMZRendererCache;
import com.dragonminez.common.network.C2S.UpdateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.racial.capture.RacialCapture;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.actionmode.RacialModeHandler;
import com.valbevo.ModHarness;
import com.valbevo.entity.MajinChallengeBossEntity;
import com.valbevo.entity.ModEntities;
import com.valbevo.majin.IMajinCharacter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SmallHostRulesMixinsTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    // Job 33: majin charging, forced hair, boss capture, deity divine ki, creative pools, evil majin model and tentacle.
    @Test
    void smallHostRulesFollowTheMod() {
        ServerPlayer majin = create("RulesMajin", "majin", "warrior");
        StatsData md = data(majin);
        IMajinCharacter majinCharacter = (IMajinCharacter) md.getCharacter();
        assertTrue(new RacialModeHandler().canCharge(majin, md));

        // Hair is forced on before the id is set. The update packet for the same race and class
        // must then leave hair id 3 in place, not reset it.
        majinCharacter.setForceCanUseHair(true);
        md.getCharacter().setHairId(3);
        NetworkHandler.sendToServer(new UpdateCharacterC2S("majin", "warrior"));
        assertEquals(3, md.getCharacter().getHairId());

        // The coordinates given to the majin and to the boss differ only by 1.0 on the first
        // value. Once the boss is marked downed for absorption, findCapturable given 5 must return
        // this very boss.
        majin.m_7678_(500.5, 64, 500.5, 0, 0);
        MajinChallengeBossEntity boss = new MajinChallengeBossEntity(ModEntities.MAJIN_CHALLENGE_BOSS.get(), majin.m_9236_());
        boss.m_7678_(501.5, 64, 500.5, 0, 0);
        majin.m_9236_().m_7967_(boss);
        boss.setDownedForAbsorption(true);
        assertSame(boss, RacialCapture.findCapturable(majin, md, 5));
        boss.m_146870_();

        // With the evil path set, rendering the client's player must switch to the slim majin geo
        // model and hide bone tail1m.
        majinCharacter.setMajinPath("evil");
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        DMZPlayerRenderer renderer = DMZRendererCache.getTPRenderer(local);
        renderer.render(local, 0, 0, null, null, 0);
        assertEquals("dragonminez:geo/entity/races/majin_slim.geo.json", renderer.getLastModel().toString());
        assertTrue(renderer.getBakedModel().getBone("tail1m").orElseThrow().isHidden());

        ServerPlayer glind = create("RulesGlind", "glind", "deity");
        StatsData gd = data(glind);
        // Stamina is emptied first, so activation for a glind deity has to refill it to the full
        // maximum for the assertion to pass.
        gd.getResources().setCurrentStamina(0);
        assertTrue(new RacialModeHandler().activate(glind, gd));
        assertEquals(gd.getMaxStamina(), gd.getResources().getCurrentStamina());

        // In creative mode, 20 ticks must bring energy from 0 back to the maximum while the
        // melhorado form stays active.
        glind.setGameModeName("creative");
        gd.getCharacter().setActiveForm("superforms", "melhorado");
        gd.getResources().setCurrentEnergy(0);
        ModHarness.tick(20);
        assertEquals(gd.getMaxEnergy(), gd.getResources().getCurrentEnergy());
        assertEquals("melhorado", gd.getCharacter().getActiveForm());
    }
}
