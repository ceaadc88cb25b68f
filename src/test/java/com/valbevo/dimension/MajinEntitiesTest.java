/*
 * Checks the two custom entities. One is the clone a Majin leaves in the overworld, whose death
 * takes its owner with it. The other is the challenge boss, which stops at 1 health and is then
 * absorbed into an altar record by a Majin's right click. Attributes and registered renderers are
 * checked alongside this behaviour.
 */
package com.valbevo.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbevo.ModHarness;
import com.valbevo.client.KeyInit;
import com.valbevo.client.MajinChallengeBossRenderer;
import com.valbevo.client.MajinCloneRenderer;
import com.valbevo.entity.MajinChallengeBossEntity;
import com.valbevo.entity.MajinCloneEntity;
import com.valbevo.entity.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MajinEntitiesTest {

    @AfterEach
    void leave() {
        ModHarness.leaveAll();
    }

    @Test
    void killingTheCloneKillsItsOwnerInsideTheBody() {
        ServerPlayer p = MajinTestSupport.joinMajin("EntityTestClone");
        p.m_7678_(-200.5, 64, -200.5, 0f, 0f);
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        MajinCloneEntity clone = MajinCloneEntity.ACTIVE_CLONES.get(p.m_20148_());
        // The clone's max health is twice the owner's, with a floor of 20.
        assertEquals(Math.max(20.0, p.m_21233_() * 2), clone.m_21233_());
        assertEquals(10.0, clone.m_21133_(Attributes.f_22284_));
        assertInstanceOf(MajinCloneRenderer.class, EntityRenderersEvent.RegisterRenderers.createRenderer(ModEntities.MAJIN_CLONE.get()));

        // Killing the clone removes it and kills the owner inside the body, with no expulsion to
        // the overworld.
        clone.m_6469_(clone.m_269291_().m_269264_(), Float.MAX_VALUE);
        assertTrue(clone.isRemoved());
        assertFalse(p.m_6084_());
        assertTrue(ModDimensions.isInMajinBody(p), "not expelled: the clone's death is final");
        assertTrue(ModHarness.chat(p).contains("Seu clone foi morto no mundo normal! Voce morreu junto com ele."));
    }

    @Test
    void challengeBossIsDownedAtOneHealthAndAbsorbedByAMajinRightClick() {
        ServerPlayer p = MajinTestSupport.joinMajin("EntityTestBoss");
        ServerLevel level = ModHarness.SERVER.overworld();
        p.m_7678_(300.5, 64, 300.5, 0f, 0f);
        MajinChallengeBossEntity boss = ModEntities.MAJIN_CHALLENGE_BOSS.get().m_20615_(level);
        boss.m_6034_(310, 64, 300);
        level.m_7967_(boss);
        // After two ticks the m_21573_ check shows the boss's goals running.
        ModHarness.tick(2);
        assertFalse(boss.m_21573_().isDone(), "the boss's goals run");
        assertEquals(500.0, boss.m_21233_());
        assertEquals(30.0, boss.m_21133_(Attributes.f_22281_));
        assertInstanceOf(MajinChallengeBossRenderer.class, EntityRenderersEvent.RegisterRenderers.createRenderer(ModEntities.MAJIN_CHALLENGE_BOSS.get()));

        // A 1000-point hit is refused: the call returns false, and the boss is downed at exactly 1
        // health. A later 50-point hit leaves it at 1 and alive.
        assertFalse(boss.m_6469_(p.m_269291_().m_269075_(p), 1000f));
        assertTrue(boss.isDownedForAbsorption());
        assertEquals(1f, boss.m_21223_());
        assertTrue(ModHarness.chat(p).contains("caiu no chão com §c1 de vida"));
        assertFalse(boss.m_6469_(p.m_269291_().m_269075_(p), 50f));
        assertEquals(1f, boss.m_21223_());
        assertTrue(boss.m_6084_());

        // A Majin right click absorbs the downed boss into the owner's altar as a record keyed
        // south_kaioshin, worth 71.0 STR.
        p.interactOn(boss, InteractionHand.MAIN_HAND);
        assertTrue(boss.isRemoved());
        MajinBodySavedData.MajinAltarData altar = MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_());
        assertEquals("south_kaioshin", altar.absorptions.get(0).bossKey);
        assertEquals(71.0, altar.absorptions.get(0).bonuses.get("STR"));
    }
}
