/*
 * Checks the Majin altar block in the body dimension: where it may be placed, how it ties itself
 * to its owner in the saved data, and the menu and screen that list absorbed records. Records are
 * put straight into MajinBodySavedData through the record helper. The tests then drive the client
 * screen by pressing its buttons by label and reading its rendered text. Each test places its
 * altar at its own offsets through MajinTestSupport.
 */
package com.valbevo.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valbevo.ModHarness;
import com.valbevo.blocks.ModBlocks;
import com.valbevo.blocks.ModItems;
import com.valbevo.client.AltarMajinScreen;
import com.valbevo.client.KeyInit;
import com.valbevo.entity.MajinCloneEntity;
import com.valbevo.menu.AltarMajinMenu;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MajinAltarTest {

    @AfterEach
    void leave() {
        ModHarness.leaveAll();
    }

    /**
     * Builds a record worth 10.0 STR that starts digesting at the current game time, with its step
     * clock at the same tick, and appends it to the player's altar. The speed value scales how
     * fast its timers run on screen.
     */
    private static MajinBodySavedData.AbsorbedEntityRecord record(ServerPlayer p, String name, int speed) {
        MajinBodySavedData.AbsorbedEntityRecord r = new MajinBodySavedData.AbsorbedEntityRecord();
        r.name = name;
        r.entityType = "valbevo:majin_clone";
        r.bonuses.put("STR", 10.0);
        r.absorbedGameTime = ModHarness.SERVER.getGameTime();
        r.permaLastStepTick = r.absorbedGameTime;
        r.speedMultiplier = speed;
        MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).absorptions.add(r);
        return r;
    }

    /**
     * Finds the button on the open client screen whose label matches exactly, color codes
     * included; no match throws and fails the test.
     */
    private static Button button(String label) {
        return Minecraft.m_91087_().f_91080_.getWidgets().stream()
                .filter(b -> b.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    @Test
    void placedAltarReceivesTheMajinAndItsMenuTogglesAndExpels() {
        ServerPlayer p = MajinTestSupport.joinMajin("AltarTestMain");
        BlockPos altar = MajinTestSupport.placeAltar(p, 3, 0);
        ServerLevel body = MajinTestSupport.body();
        // Placing also sets an upper half one block above, and the saved data records the lower
        // block as the owner's altarPos.
        assertEquals(DoubleBlockHalf.UPPER, body.m_8055_(altar.m_7494_()).m_61143_(BlockStateProperties.f_61401_));
        assertEquals(altar, MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).altarPos);
        assertTrue(ModHarness.chat(p).contains("Altar de Absorcao registrado com sucesso"));

        // After two N presses with a move far off between them, the Majin ends up in the body at
        // the altar's x centre and two blocks further along z. No second altar item is given,
        // since one is already registered.
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        p.m_7678_(-500.5, 64, 10.5, 0f, 0f);
        KeyInit.ACTION_N_KEY.press();
        ModHarness.tick(1);
        assertSame(body, p.m_9236_());
        assertEquals(altar.m_123341_() + 0.5, p.m_20185_());
        assertEquals(altar.m_123343_() + 2.5, p.m_20189_());
        assertTrue(p.m_150109_().getSelected().m_41619_(), "no second altar item");

        MajinBodySavedData.AbsorbedEntityRecord r = record(p, "Saibaman", 1);
        // Using the upper half opens the altar screen, whose menu points back at the lower block
        // and lists the record by number.
        body.useBlock(p, InteractionHand.MAIN_HAND, altar.m_7494_());
        AltarMajinScreen screen = assertInstanceOf(AltarMajinScreen.class, Minecraft.m_91087_().f_91080_);
        AltarMajinMenu menu = screen.m_6262_();
        assertEquals(altar, menu.getAltarPos());
        List<String> texts = Minecraft.m_91087_().renderFrame(0, 0).getTexts();
        assertTrue(texts.contains("§d§lAltar Majin - AltarTestMain"), texts.toString());
        assertTrue(texts.contains("§f1. Saibaman"), texts.toString());

        // The status button is labeled by the current state: Ativa makes the record inactive and
        // announces guard duty, then Guarda makes it active again.
        button("§aAtiva").press();
        assertFalse(r.active);
        assertTrue(ModHarness.chat(p).contains("Saibaman colocado na guarda do Altar"));
        button("§6Guarda").press();
        assertTrue(r.active);

        // Expelling removes the record and frees a clone inside the unit box centred 3 blocks
        // along x and z from the altar and one block above its base.
        button("§cExpelir").press();
        assertTrue(MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).absorptions.isEmpty());
        assertTrue(ModHarness.chat(p).contains("Saibaman libertado na dimensao Majin Body!"));
        AABB spot = new AABB(altar.m_123341_() + 2.5, altar.m_123342_() + 0.5, altar.m_123343_() + 2.5,
                altar.m_123341_() + 3.5, altar.m_123342_() + 1.5, altar.m_123343_() + 3.5);
        assertEquals(1, body.m_45976_(MajinCloneEntity.class, spot).size());
    }

    @Test
    void altarIsRefusedOutsideTheBodyWithoutRoomOrNearAnotherAndCannotBeBroken() {
        ServerPlayer other = MajinTestSupport.joinMajin("AltarTestNeighbour");
        // Another Majin's altar sits at a known spot so the distance rule has something to hit,
        // while p is joined through plain ModHarness.join.
        BlockPos neighbour = MajinTestSupport.placeAltar(other, 5, 0);
        ServerPlayer p = ModHarness.join("AltarTestRules", 0);
        ServerLevel body = MajinTestSupport.body();

        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.ALTAR_MAJIN_ITEM.get()));
        // Outside the body, placement fails with a message naming the Majin Body dimension.
        assertFalse(ModHarness.SERVER.overworld().placeBlock(p, InteractionHand.MAIN_HAND, new BlockPos(5, 64, 5)));
        assertTrue(ModHarness.chat(p).contains("so pode ser colocado dentro da dimensao Majin Body"));

        p.m_8999_(body, 416.5, 0, 34.5, 0f, 0f);
        // Inside the body two spots fail for different reasons: 418,0,32 lacks room and 416,0,32
        // is too near the neighbour's altar. The item stays in hand after both attempts.
        assertFalse(body.placeBlock(p, InteractionHand.MAIN_HAND, new BlockPos(418, 0, 32)));
        assertTrue(ModHarness.chat(p).contains("Espaco insuficiente!"));
        assertFalse(body.placeBlock(p, InteractionHand.MAIN_HAND, new BlockPos(416, 0, 32)));
        assertTrue(ModHarness.chat(p).contains("Muito perto de outro Altar!"));
        assertFalse(p.m_150109_().getSelected().m_41619_());

        // Even its owner cannot break an altar; the block is still there after the attempt.
        assertFalse(body.breakBlock(other, neighbour));
        assertSame(ModBlocks.ALTAR_MAJIN.get(), body.m_8055_(neighbour).m_60734_());
    }

    @Test
    void altarScreenCountsDownWhileOpenAndAnExpiredEntryCannotBeExpelled() {
        ServerPlayer p = MajinTestSupport.joinMajin("AltarTestScreen");
        BlockPos altar = MajinTestSupport.placeAltar(p, 3, 3);
        // With speed 900 the screen shows 00:02 at once, 00:01 after 20 client ticks and the perma
        // line after 40, so digestion there spans two seconds of display.
        record(p, "Cell Jr", 900);
        MajinTestSupport.body().useBlock(p, InteractionHand.MAIN_HAND, altar);
        AltarMajinScreen screen = (AltarMajinScreen) Minecraft.m_91087_().f_91080_;
        assertTrue(Minecraft.m_91087_().renderFrame(0, 0).getTexts().contains("§eDigest: 00:02 §7(0%)"));
        for (int i = 0; i < 20; i++) Minecraft.m_91087_().m_91398_();
        assertTrue(Minecraft.m_91087_().renderFrame(0, 0).getTexts().contains("§eDigest: 00:01 §7(0%)"));
        for (int i = 0; i < 20; i++) Minecraft.m_91087_().m_91398_();
        assertTrue(Minecraft.m_91087_().renderFrame(0, 0).getTexts().stream().anyMatch(t -> t.startsWith("§bPerma: 0%")));

        // An entry whose digestion is over cannot be expelled: pressing the button adds no chat,
        // and the record stays.
        int from = p.getChatLog().size();
        button("§cExpelir").press();
        assertEquals(List.of(), ModHarness.chatSince(p, from));
        assertEquals(1, MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).absorptions.size());

        // After m_7379_ no screen is open, and the entry's counters keep the values read just
        // before closing.
        AltarMajinMenu.EntryInfo entry = screen.m_6262_().getEntries().get(0);
        long elapsed = entry.elapsedTicks, step = entry.stepTicksRemaining;
        screen.m_7379_();
        assertEquals(null, Minecraft.m_91087_().f_91080_);
        assertEquals(elapsed, entry.elapsedTicks);
        assertEquals(step, entry.stepTicksRemaining);
    }

    @Test
    void openingTheAltarListsOnlyAbsorbedEntitiesNotThePermanentBonus() {
        ServerPlayer p = MajinTestSupport.joinMajin("AltarTestPerma");
        BlockPos altar = MajinTestSupport.placeAltar(p, 6, 6);
        // Two STR splits are added, one named after an entity and one named Perma abs. Opening the
        // altar then shows one entry and holds one record, so the Perma abs split is not turned
        // into an altar entry.
        MajinTestSupport.stats(p).getBonusStats().addBonusSplit("STR", "Saibaman", "+", 10.0, true);
        MajinTestSupport.stats(p).getBonusStats().addBonusSplit("STR", "Perma abs", "+", 15.0, true);
        MajinTestSupport.body().useBlock(p, InteractionHand.MAIN_HAND, altar);
        AltarMajinScreen screen = (AltarMajinScreen) Minecraft.m_91087_().f_91080_;
        assertEquals(1, screen.m_6262_().getEntries().size());
        assertEquals(1, MajinBodySavedData.get(ModHarness.SERVER.overworld()).getAltar(p.m_20148_()).absorptions.size());
    }
}
