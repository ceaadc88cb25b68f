/*
 * Drives a Majin's absorption from the racial skill through to the altar. The absorbed mob's stats
 * become a named STR split and a record on the owner's altar. The altar then raises echoes and a
 * guard in the body dimension, and the record slowly turns its bonus permanent. The tests shift
 * record fields such as absorbedGameTime and permaLastStepTick directly and tick once, so the
 * server's checks see elapsed time without waiting the real spans.
 */
package com.valbevo.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.actionmode.RacialModeHandler;
import com.valbevo.ModHarness;
import com.valbevo.entity.MajinCloneEntity;
import com.valbevo.entity.ModEntities;
import com.valbevo.network.AltarActionPacket;
import com.valbevo.network.ArcosianNetwork;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MajinAbsorptionTest {

    @AfterEach
    void leave() {
        ModHarness.leaveAll();
    }

    /**
     * Spawns a majin clone two blocks along x from the given player, with 5f passed to m_21153_,
     * as an easy target for the racial skill.
     */
    private static MajinCloneEntity weakMob(ServerPlayer near) {
        MajinCloneEntity mob = ModEntities.MAJIN_CLONE.get().m_20615_(near.m_9236_());
        mob.m_6034_(near.m_20185_() + 2, near.m_20186_(), near.m_20189_());
        mob.m_21153_(5f);
        near.m_9236_().m_7967_(mob);
        return mob;
    }

    /**
     * Lists mobs whose name starts with the prefix, inside a box reaching 60 blocks each way in x
     * and z and spanning y from -96 to 128.
     */
    private static List<Mob> named(ServerLevel level, BlockPos around, String prefix) {
        return level.m_45976_(Mob.class, new AABB(around.m_123341_() - 60, -96, around.m_123343_() - 60,
                around.m_123341_() + 60, 128, around.m_123343_() + 60)).stream()
                .filter(m -> m.m_7755_().getString().startsWith(prefix)).toList();
    }

    /**
     * Ticks at least once and stops at the next game time divisible by the given value, so a check
     * keyed to that multiple gets its chance to run.
     */
    private static void tickUntil(long multiple) {
        do ModHarness.tick(1); while (ModHarness.SERVER.getGameTime() % multiple != 0);
    }

    /**
     * Sums the STR bonuses carrying the given name; when there are none the empty stream sums to
     * 0.0, which is how a withdrawn split shows.
     */
    private static double split(StatsData stats, String name) {
        return stats.getBonusStats().getBonuses("STR").stream().filter(b -> b.name.equals(name))
                .mapToDouble(b -> b.value).sum();
    }

    @Test
    void racialSkillAbsorbsAMobOntoTheAltarWhichSendsEchoesAndGuards() {
        ServerPlayer p = MajinTestSupport.joinMajin("AbsorbTestRacial");
        BlockPos altar = MajinTestSupport.placeAltar(p, 0, 3);
        MajinCloneEntity mob = weakMob(p);
        String name = mob.m_7755_().getString();

        // Activating the racial skill absorbs the mob: it is removed, chat reports +84 stats, and
        // the STR split named after the mob is 14.0.
        assertTrue(new RacialModeHandler().activate(p, MajinTestSupport.stats(p)));
        assertTrue(mob.isRemoved());
        assertTrue(ModHarness.chat(p).contains("Voce absorveu §e" + name + "§f! (+§a84§f stats)"), ModHarness.chat(p));
        assertEquals(14.0, split(MajinTestSupport.stats(p), name));
        MajinBodySavedData.AbsorbedEntityRecord r =
                MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).absorptions.get(0);
        assertEquals("valbevo:majin_clone", r.entityType);

        ServerLevel body = MajinTestSupport.body();
        // By the next multiple of 1200 ticks exactly one echo exists, marked as an altar summon.
        // It stands at least 24 blocks from the altar centre, compared as a squared distance of
        // 576.
        tickUntil(1200);
        List<Mob> echoes = named(body, altar, "Eco de " + name);
        assertEquals(1, echoes.size());
        assertTrue(AltarSummonHelper.isAltarSummon(echoes.get(0)));
        assertTrue(echoes.get(0).m_20275_(altar.m_123341_() + 0.5, echoes.get(0).m_20186_(), altar.m_123343_() + 0.5) >= 24 * 24);
        Mob echo = echoes.get(0);
        // The echo is moved 200 blocks off and given Float.MAX_VALUE damage. 301 ticks later, a
        // living echo stands exactly 26 blocks from the altar centre.
        echo.m_6034_(altar.m_123341_() + 200.5, echo.m_20186_(), altar.m_123343_() + 0.5);
        echo.m_6469_(echo.m_269291_().m_269264_(), Float.MAX_VALUE);
        ModHarness.tick(301);
        Mob back = named(body, altar, "Eco de " + name).stream().filter(Mob::m_6084_).findFirst().orElseThrow();
        assertEquals(26.0, Math.sqrt(back.m_20275_(altar.m_123341_() + 0.5, back.m_20186_(), altar.m_123343_() + 0.5)), 1e-6,
                "respawned around its altar and pushed out of its radius");

        // The first action packet for entry 0 takes its split to 0.0, and by the next multiple of
        // 200 ticks a guard with the record's guardUUID exists. Sending the same packet again
        // removes the guard and restores 14.0.
        ArcosianNetwork.sendToServer(new AltarActionPacket(altar, 0, 0));
        assertEquals(0.0, split(MajinTestSupport.stats(p), name));
        tickUntil(200);
        Entity guard = body.m_8791_(r.guardUUID);
        assertNotNull(guard);
        assertEquals("Guarda do Altar (" + name + ")", guard.m_7755_().getString());
        ArcosianNetwork.sendToServer(new AltarActionPacket(altar, 0, 0));
        assertTrue(guard.isRemoved());
        assertEquals(14.0, split(MajinTestSupport.stats(p), name));
    }

    // Job 19, issue 24 #9: each step adds to the "Perma abs" split and waits while the Majin is offline.
    @Test
    void afterDigestionEachPermaStepMovesOnePercentFromTemporaryToPermanent() {
        ServerPlayer p = MajinTestSupport.joinMajin("AbsorbTestPerma");
        MajinTestSupport.placeAltar(p, 3, 6);
        String name = weakMob(p).m_7755_().getString();
        new RacialModeHandler().activate(p, MajinTestSupport.stats(p));
        MajinBodySavedData.AbsorbedEntityRecord r =
                MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).absorptions.get(0);
        // Making a step due does nothing on its own while the record is still digesting.
        r.permaLastStepTick -= 12000;
        ModHarness.tick(1);
        assertEquals(0, r.permaPercent, "still digesting");

        // Once absorbedGameTime lies 36000 ticks back, each step made due by a 12000-tick shift
        // adds one percent.
        r.absorbedGameTime -= 36000;
        ModHarness.tick(1);
        assertEquals(1, r.permaPercent);
        r.permaLastStepTick -= 12000;
        ModHarness.tick(1);
        assertEquals(2, r.permaPercent);
        // At 2 percent, the entity split becomes 14.0 - 0.28 = 13.72 and Perma abs holds 14.0 *
        // 0.02 = 0.28.
        StatsData stats = MajinTestSupport.stats(p);
        assertEquals(13.72, split(stats, name), 1e-9);
        assertEquals(0.28, split(stats, "Perma abs"), 1e-9);

        // While the player is removed a due step waits at 2 percent. After rejoining it runs to 3,
        // so Perma abs reaches 14.0 * 0.03 = 0.42.
        ModHarness.SERVER.m_6846_().remove(p);
        r.permaLastStepTick -= 12000;
        ModHarness.tick(1);
        assertEquals(2, r.permaPercent, "steps wait while the Majin is offline");
        ModHarness.SERVER.m_6846_().placeNewPlayer(p);
        ModHarness.tick(1);
        assertEquals(3, r.permaPercent);
        assertEquals(0.42, split(stats, "Perma abs"), 1e-9);

        // From 99 percent one more step reaches 100, and the owner is told the absorption is
        // complete.
        r.permaPercent = 99;
        r.permaLastStepTick -= 12000;
        ModHarness.tick(1);
        assertTrue(ModHarness.chat(p).contains("A absorcao de " + name + " foi completada (100% Permanente)!"));
    }
}
