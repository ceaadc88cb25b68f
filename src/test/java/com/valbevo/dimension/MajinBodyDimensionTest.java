/*
 * Covers the trip between the overworld and the Majin body dimension on the N action key. Entering
 * leaves a clone where the Majin stood. Pressing again, touching the ceiling portal, or dying
 * inside sends the Majin back. It also samples the generated blocks, the fog color event and the
 * damage the dimension deals to a non-Majin player. Each test starts the Majin at its own
 * overworld position, so returns can be checked by x and z.
 */
package com.valbevo.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbevo.ModHarness;
import com.valbevo.blocks.ModBlocks;
import com.valbevo.blocks.ModItems;
import com.valbevo.client.KeyInit;
import com.valbevo.entity.MajinCloneEntity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MajinBodyDimensionTest {

    @AfterEach
    void leave() {
        ModHarness.leaveAll();
    }

    @Test
    void keyNTakesAMajinIntoItsBodyLeavingACloneAndBack() {
        ServerPlayer p = MajinTestSupport.joinMajin("DimTestMajin");
        ServerLevel overworld = ModHarness.SERVER.overworld();
        p.m_7678_(40.5, 64, -20.5, 0f, 0f);

        // With no altar yet, entering hands the Majin an altar item. A clone owned by the Majin
        // stays in the overworld at the exact x and z it left.
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        ServerLevel body = MajinTestSupport.body();
        assertSame(body, p.m_9236_(), ModHarness.chat(p));
        assertSame(ModItems.ALTAR_MAJIN_ITEM.get(), p.m_150109_().getSelected().m_41720_());
        MajinCloneEntity clone = MajinCloneEntity.ACTIVE_CLONES.get(p.m_20148_());
        assertNotNull(clone);
        assertSame(overworld, clone.m_9236_());
        assertEquals(40.5, clone.m_20185_());
        assertEquals(-20.5, clone.m_20189_());
        assertEquals(p.m_20148_(), clone.getOwnerUUID());

        // Scans a 32 by 32 area around the arrival point for absolute y from -91 to 122, which
        // must contain all six Majin block variants. Subtracting the player's y turns each
        // absolute y into the offset that m_7918_ takes.
        Set<Block> column = new HashSet<>();
        BlockPos at = p.m_20183_();
        for (int dx = -16; dx < 16; dx++)
            for (int dz = -16; dz < 16; dz++)
                for (int y = -91; y < 123; y++) column.add(body.m_8055_(at.m_7918_(dx, y - at.m_123342_(), dz)).m_60734_());
        for (Block b : new Block[] {ModBlocks.MAJIN_BLOCK.get(), ModBlocks.MAJIN_PULSING_1.get(), ModBlocks.MAJIN_PULSING_2.get(),
                ModBlocks.MAJIN_BLOCK_STICKY.get(), ModBlocks.MAJIN_PULSING_1_STICKY.get(), ModBlocks.MAJIN_PULSING_2_STICKY.get()})
            assertTrue(column.contains(b), b.toString());
        // The floor at y -96 is a fixed vanilla block, and the ceiling at y 123 and 124 is the
        // Majin portal.
        assertSame(Blocks.f_50075_, body.m_8055_(new BlockPos(at.m_123341_(), -96, at.m_123343_())).m_60734_());
        assertSame(ModBlocks.MAJIN_PORTAL.get(), body.m_8055_(new BlockPos(at.m_123341_(), 123, at.m_123343_())).m_60734_());
        assertSame(ModBlocks.MAJIN_PORTAL.get(), body.m_8055_(new BlockPos(at.m_123341_(), 124, at.m_123343_())).m_60734_());

        // Posting a fog event that starts from black yields a green of 0.702.
        ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(0f, 0f, 0f);
        MinecraftForge.EVENT_BUS.post(fog);
        assertEquals(0.702f, fog.getGreen());

        // A non-Majin player placed in the body loses 5 health over 20 ticks, while the Majin
        // loses none.
        ServerPlayer human = ModHarness.join("DimTestHuman", 0);
        human.m_8999_(body, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0f, 0f);
        float majinHealth = p.m_21223_(), humanHealth = human.m_21223_();
        ModHarness.tick(20);
        assertEquals(humanHealth - 5f, human.m_21223_());
        assertEquals(majinHealth, p.m_21223_());

        // Pressing N again returns the Majin to the clone's spot and removes the clone and its
        // ACTIVE_CLONES entry. The client level follows back to the overworld.
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        assertSame(overworld, p.m_9236_(), ModHarness.chat(p));
        assertEquals(40.5, p.m_20185_());
        assertEquals(-20.5, p.m_20189_());
        assertTrue(clone.isRemoved());
        assertFalse(MajinCloneEntity.ACTIVE_CLONES.containsKey(p.m_20148_()));
        assertSame(overworld.m_46472_(), Minecraft.m_91087_().f_91073_.m_46472_());
    }

    @Test
    void portalAndDeathInsideSendTheMajinBackAndDeathDelaysReturn() {
        ServerPlayer p = MajinTestSupport.joinMajin("DimTestPortal");
        ServerLevel overworld = ModHarness.SERVER.overworld();
        p.m_7678_(-60.5, 64, 70.5, 0f, 0f);
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        // Reaching y 123 touches the ceiling portal, which sends the Majin back to the overworld
        // spot it left.
        p.m_6021_(p.m_20185_(), 123, p.m_20189_());
        ModHarness.tick(1);
        assertSame(overworld, p.m_9236_());
        assertEquals(-60.5, p.m_20185_());
        assertTrue(ModHarness.chat(p).contains("tocou o portal do teto"));

        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        assertSame(MajinTestSupport.body(), p.m_9236_());
        // Lethal damage inside the body does not end in death: the Majin is back in the overworld,
        // alive at full health, at the z it left.
        p.m_6469_(p.m_269291_().m_269264_(), Float.MAX_VALUE);
        assertSame(overworld, p.m_9236_());
        assertTrue(p.m_6084_());
        assertEquals(p.m_21233_(), p.m_21223_());
        assertEquals(70.5, p.m_20189_());

        // Right after that, a new N press is refused with 59 seconds left; chat is counted only
        // from this point.
        int from = p.getChatLog().size();
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        assertSame(overworld, p.m_9236_());
        assertEquals("§cAguarde mais 59s para retornar ao Majin Body!", ModHarness.chatSince(p, from).get(0));
    }
}
