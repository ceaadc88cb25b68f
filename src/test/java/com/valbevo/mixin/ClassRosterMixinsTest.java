/*
 * Checks that the player roster counts the races and classes of created and updated characters. It
 * also checks that a count request carries those counts to the client tracker and the race
 * selection screen, and that a second server starts with its own roster. Expected values are
 * computed from counts read at the start, because players from earlier tests may still be counted.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.RaceSelectionScreen;
import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.network.C2S.UpdateCharacterC2S;
import com.valbevo.ModHarness;
import com.valbevo.PlayerRosterTracker;
import com.valbevo.client.ClientCountsTracker;
import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.RequestPlayerCountsC2S;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClassRosterMixinsTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    // Job 27 and issue 4: created and updated characters enter the roster; RequestPlayerCountsC2S brings the counts to the client and the race screen.
    @Test
    void rosterCountsReachTheClientAndTheRaceSelectionScreen() {
        // These baselines are read before any character is created, and every expectation below
        // adds to them.
        Map<String, Integer> races = PlayerRosterTracker.getRaceCounts(ModHarness.SERVER);
        Map<String, Integer> classes = PlayerRosterTracker.getClassCounts(ModHarness.SERVER);
        create("RosterGlind", "glind", "deity");
        ServerPlayer bio = create("RosterBio", "bioandroid", "spiritualist");
        // The update handler runs directly with a context for the bio player and changes its class
        // from spiritualist to warrior. The roster must then count warrior and not spiritualist.
        UpdateCharacterC2S.handle(new UpdateCharacterC2S("bioandroid", "warrior"), () -> new NetworkEvent.Context(bio));

        // Emptying the client tracker means the counts checked next can only come from the reply
        // to the request.
        ClientCountsTracker.updateCounts(Map.of(), Map.of());
        ArcosianNetwork.sendToServer(new RequestPlayerCountsC2S());
        // For example, if glind had 2 players before, the client must now show 3.
        int glinds = races.getOrDefault("glind", 0) + 1;
        assertEquals(glinds, ClientCountsTracker.getRaceCount("glind"));
        assertEquals(races.getOrDefault("bioandroid", 0) + 1, ClientCountsTracker.getRaceCount("bioandroid"));
        assertEquals(classes.getOrDefault("deity", 0) + 1, ClientCountsTracker.getClassCount("deity"));
        assertEquals(classes.getOrDefault("warrior", 0) + 1, ClientCountsTracker.getClassCount("warrior"));
        // spiritualist must be back at its baseline, because the update replaced that class.
        assertEquals((int) classes.getOrDefault("spiritualist", 0), ClientCountsTracker.getClassCount("spiritualist"));

        // Emptied again, so the count on the race screen cannot be left over from the previous
        // request.
        ClientCountsTracker.updateCounts(Map.of(), Map.of());
        RaceSelectionScreen screen = new RaceSelectionScreen();
        Minecraft.m_91087_().m_91152_(screen);
        // Presses widget 1 as many times as glind's index in the configured race list. This relies
        // on each press moving one race forward from the first.
        for (int i = 0; i < ConfigManager.getRaceNames().indexOf("glind"); i++) screen.getWidgets().get(1).press();
        List<String> texts = Minecraft.m_91087_().renderFrame(0, 0).getTexts();
        assertTrue(texts.contains("Race: glind") && texts.contains("§6[Race] §eActive Players: §a" + glinds), texts.toString());
    }

    // Issue 23 #2: another world opened in the same game starts from its own roster, not the last world's.
    @Test
    void anotherWorldOpenedInTheSameGameCountsOnlyItsOwnRoster() {
        // The first world's roster gains a glind before a second server starts in its own
        // directory.
        create("RosterFirstWorld", "glind", "deity");
        ModHarness.leaveAll();
        MinecraftServer other = new MinecraftServer(ModHarness.RUN_DIR.resolve("other-world"));
        other.start();
        try {
            // The new server must report an empty race map, with nothing carried over from the
            // first world.
            assertEquals(Map.of(), PlayerRosterTracker.getRaceCounts(other));
        } finally {
            other.stop();
            // After the other server stops, the start hook is replayed for the harness server. The
            // last check then finds glind in its roster again.
            ServerLifecycleHooks.handleServerAboutToStart(ModHarness.SERVER);
        }
        assertTrue(PlayerRosterTracker.getRaceCounts(ModHarness.SERVER).containsKey("glind"));
    }
}
