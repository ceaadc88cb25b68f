package com.valbevo.dimension;

import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.valbevo.ModHarness;
import com.valbevo.blocks.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Shared setup of the Majin tests: the client's player as a Majin, the body level, an altar placed by the player. */
final class MajinTestSupport {
    private MajinTestSupport() {}

    /** Joins the client's player (closing the screen a login may open) and creates a Majin character through the host's creation packet. */
    static ServerPlayer joinMajin(String name) {
        ModHarness.leaveAll();
        ServerPlayer p = ModHarness.join(name, 0);
        NetworkHandler.sendToServer(new CreateCharacterC2S("majin", "warrior"));
        Minecraft.m_91087_().m_91152_(null);
        return p;
    }

    static StatsData stats(ServerPlayer p) {
        return StatsProvider.get(StatsCapability.INSTANCE, p).resolve().orElseThrow();
    }

    static ServerLevel body() {
        return ModHarness.SERVER.m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
    }

    /** The player goes into the body and places an altar from the hand in the open shaft of the given cell. */
    static BlockPos placeAltar(ServerPlayer p, int cellX, int cellZ) {
        BlockPos pos = new BlockPos(cellX * 64 + 32, 0, cellZ * 64 + 32);
        p.m_8999_(body(), pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 2.5, 0f, 0f);
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.ALTAR_MAJIN_ITEM.get()));
        if (!body().placeBlock(p, InteractionHand.MAIN_HAND, pos)) throw new IllegalStateException(ModHarness.chat(p));
        return pos;
    }
}
