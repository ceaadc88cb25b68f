/*
 * Checks the three sticky Majin flesh blocks. Each name must be registered as a MajinStickyBlock
 * with a block item of its own, and the creative tab must list eight items in a fixed order. All
 * three blocks must appear in a scanned region of the Majin body level. A mob that walks on sticky
 * flesh must keep less speed than one on plain flesh.
 */
package com.valbevo.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbevo.ModHarness;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.entity.MajinCloneEntity;
import com.valbevo.entity.ModEntities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class MajinBlocksTest {

    /**
     * Lays a five-block floor at y 199, from x-1 to x+3. It spawns a MajinCloneEntity just above
     * the floor, moving at 0.5 along x, runs one tick and returns the x speed the walker has left.
     */
    private static double speedAfterStepping(ServerLevel level, Block floor, int x) {
        for (int dx = -1; dx <= 3; dx++) level.m_7731_(new BlockPos(x + dx, 199, 0), floor.m_49966_(), 3);
        MajinCloneEntity walker = ModEntities.MAJIN_CLONE.get().m_20615_(level);
        walker.m_6034_(x + 0.5, 200, 0.5);
        walker.m_20256_(new Vec3(0.5, 0, 0));
        level.m_7967_(walker);
        ModHarness.tick(1);
        walker.m_146870_();
        return walker.m_20184_().f_82479_;
    }

    @Test
    void stickyFleshIsRegisteredGeneratedInVeinsAndHoldsBackWhoStandsOnIt() {
        ModHarness.leaveAll();
        String[] names = {"majin_block_sticky", "majin_pulsing_1_sticky", "majin_pulsing_2_sticky"};
        Set<Block> sticky = new HashSet<>();
        for (String name : names) {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("valbevo", name));
            // The type check fails for a name that is missing or registered as a plain block; the
            // name is the failure message.
            assertTrue(block instanceof MajinStickyBlock, name);
            BlockItem item = (BlockItem) ForgeRegistries.ITEMS.getValue(new ResourceLocation("valbevo", name));
            assertSame(block, item.getBlock());
            sticky.add(block);
        }
        CreativeModeTab tab = ModCreativeTabs.ARCOSIAN_TAB.get();
        List<String> shown = new ArrayList<>();
        tab.getDisplayItems().forEach(s -> shown.add(ForgeRegistries.ITEMS.getKey(s.m_41720_()).m_135815_()));
        // assertEquals compares the lists position by position, so the tab's order matters as well
        // as its contents.
        assertEquals(List.of("altar_majin", "majin_portal", "majin_block", "majin_pulsing_1", "majin_pulsing_2",
                "majin_block_sticky", "majin_pulsing_1_sticky", "majin_pulsing_2_sticky"), shown);

        ServerLevel body = ModHarness.SERVER.m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
        Set<Block> found = new HashSet<>();
        // Scans a 32 by 32 area at x 1000 to 1031, from y -91 to 122, and collects each distinct
        // block found; every sticky block must be among them.
        for (int x = 1000; x < 1032; x++)
            for (int z = 0; z < 32; z++)
                for (int y = -91; y < 123; y++) found.add(body.m_8055_(new BlockPos(x, y, z)).m_60734_());
        assertTrue(found.containsAll(sticky), found.toString());

        ServerLevel overworld = ModHarness.SERVER.overworld();
        // The two floors sit at x 1200 and 1300 so the runs share no blocks. The sticky block cuts
        // horizontal motion to 0.4, so its walker should end slower.
        double onFlesh = speedAfterStepping(overworld, ModBlocks.MAJIN_BLOCK.get(), 1200);
        double onSticky = speedAfterStepping(overworld, ModBlocks.MAJIN_PULSING_2_STICKY.get(), 1300);
        assertTrue(onSticky < onFlesh, onSticky + " vs " + onFlesh);
    }
}
