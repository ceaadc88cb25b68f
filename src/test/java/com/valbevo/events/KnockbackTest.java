/*
 * Pits a player with every listed stat at 100 against one left at defaults, then checks knockback
 * after a ki blast hit and after a direct knockback call. The blast is placed half a block from
 * its target and stepped once by hand, so the hit lands inside the helper call.
 */
package com.valbevo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.entities.ki.KiBlastEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Stats;
import com.valbevo.ModHarness;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 13: a target ten times stronger than its attacker takes no knockback (host helper and Forge event). */
class KnockbackTest {

    @BeforeEach
    void leave() {
        ModHarness.leaveAll();
    }

    /** The attacker's ki blast flies into the target and hits it (host KnockbackHelper path). */
    private static void kiBlast(ServerPlayer attacker, ServerPlayer target) {
        KiBlastEntity blast = new KiBlastEntity(attacker.m_9236_(), attacker);
        blast.setupKiBlast(attacker, 2.0F, 1.0F, 0, 0, 1.0F, 0);
        // Half a block on the low-x side of the target, one block above its feet, moving 0.5 along
        // x, so a single tick carries it into the target.
        blast.m_6034_(target.m_20185_() - 0.5, target.m_20186_() + 1.0, target.m_20189_());
        blast.m_20256_(new Vec3(0.5, 0.0, 0.0));
        attacker.m_9236_().m_7967_(blast);
        blast.m_8119_();
    }

    @Test
    void tenTimesStrongerTargetIgnoresKnockbackWhileAWeakOneIsPushed() {
        ServerPlayer strong = ModHarness.join("KnockbackStrong", 0);
        ServerPlayer weak = ModHarness.join("KnockbackWeak", 0);
        Stats stats = StatsProvider.get(StatsCapability.INSTANCE, strong).resolve().get().getStats();
        stats.setStrength(100); stats.setStrikePower(100); stats.setResistance(100);
        stats.setVitality(100); stats.setKiPower(100); stats.setEnergy(100);
        strong.m_6034_(0.5, 64, 0.5);
        // Four blocks apart on the same row at height 64.
        weak.m_6034_(4.5, 64, 0.5);

        kiBlast(weak, strong);
        assertTrue(strong.m_21223_() < strong.m_21233_());
        // The strong player is damaged, yet its motion stays exactly zero.
        assertEquals(Vec3.f_82478_, strong.m_20184_());
        strong.knockback(0.4, -1.0, 0.0);
        assertEquals(Vec3.f_82478_, strong.m_20184_());

        kiBlast(strong, weak);
        assertTrue(weak.m_21223_() < weak.m_21233_());
        assertNotEquals(Vec3.f_82478_, weak.m_20184_());
        // Zeroing the motion first means the next check sees only what the direct knockback call
        // adds.
        weak.m_20256_(Vec3.f_82478_);
        weak.knockback(0.4, -1.0, 0.0);
        assertNotEquals(Vec3.f_82478_, weak.m_20184_());
    }
}
