/*
 * Drives the world's game style through commands, the client's selection screen and form
 * multipliers, with the style stored in the overworld's saved data. Each test starts from UNSET
 * and gets back the style found before it, with all players removed before and after. Commands run
 * as joined players with permission 0 or 2, and said joins their reply lines. The last test stops
 * the shared server, starts a second one on the same world folder and points Forge back at the
 * shared one at the end.
 */
package com.valbevo.gamestyle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.valbevo.ModHarness;
import com.valbevo.client.GameStyleSelectionScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The world's game style: commands, the selection screen, and linear form scaling. */
class GameStyleTest {
    private static final String LINEAR = "§6[Estilo de Jogo] §7Modo ativo: §a§lJogo Linear";
    private GameStyle before;

    @BeforeEach
    void setUp() {
        ModHarness.leaveAll();
        before = GameStyleManager.getGameStyle(ModHarness.SERVER.overworld());
        // Forcing UNSET here is what lets the first login of a test open the selection screen.
        GameStyleManager.setGameStyle(GameStyle.UNSET, null, ModHarness.SERVER.overworld());
    }

    @AfterEach
    void restore() {
        ModHarness.leaveAll();
        GameStyleManager.setGameStyle(before, null, ModHarness.SERVER.overworld());
    }

    /**
     * One string lets a single contains check search every reply line.
     */
    private static String said(List<String> lines) {
        return String.join("\n", lines);
    }

    @Test
    void selectionScreenOpensOnSelectAndAtLoginAndItsLinearButtonSetsTheStyle() {
        Minecraft client = Minecraft.m_91087_();
        ServerPlayer player = ModHarness.join("StyleScreenPlayer", 0);
        // With the style UNSET, the login opens the selection screen.
        assertInstanceOf(GameStyleSelectionScreen.class, client.f_91080_);
        client.m_91152_(null);
        ServerPlayer other = ModHarness.join("StyleScreenOther", 0);
        // /gamestyle select reopens it on demand.
        ModHarness.run(player, "/gamestyle select");
        assertInstanceOf(GameStyleSelectionScreen.class, client.f_91080_);

        // Finds the button by its label; orElseThrow fails the test if the screen has none.
        Button linear = client.f_91080_.getWidgets().stream()
                .filter(b -> b.m_6035_().getString().contains("JOGO LINEAR")).findFirst().orElseThrow();
        linear.press();
        // Pressing it closes the screen, sets the world style and sends the announcement to both
        // online players, as their chats show.
        assertNull(client.f_91080_);
        assertTrue(said(ModHarness.run(player, "/gamestyle get")).contains(LINEAR));
        String announcement = "§eStyleScreenPlayer §7definiu o estilo de jogo como: §a§lJogo Linear";
        assertTrue(ModHarness.chat(player).contains(announcement));
        assertTrue(ModHarness.chat(other).contains(announcement));

        // The server source has no entity, so the refusal goes to standard output; System.out is
        // swapped for a buffer and restored in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
        try {
            ModHarness.SERVER.getCommands().performCommand(new CommandSourceStack(ModHarness.SERVER,
                    ModHarness.SERVER.overworld(), null, "Server", 4), "/gamestyle select");
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString(StandardCharsets.UTF_8).contains("Este comando so pode ser executado por um jogador."));

        ModHarness.leaveAll();
        ModHarness.join("StyleScreenPlayer", 0);
        // With a style now set, a fresh login opens no screen.
        assertNull(client.f_91080_);
    }

    @Test
    void styleIsSetByOpsUnderBothRootsAndReset() {
        ServerPlayer op = ModHarness.join("StyleSetOp", 2);
        ServerPlayer player = ModHarness.join("StyleSetPlayer", 0);
        // At permission 0, set fails to parse under both roots, while the plain /gamestyle status
        // still answers.
        assertTrue(said(ModHarness.run(player, "/gamestyle set linear")).contains("Incorrect argument for command"));
        assertTrue(said(ModHarness.run(player, "/arcosian gamestyle set nonlinear")).contains("Incorrect argument for command"));
        assertTrue(said(ModHarness.run(player, "/gamestyle")).contains("Modo ativo: §7Não Definido"));
        // /arcosian gamestyle and /gamestyle take the same subcommands, and status and get give
        // the same report.
        ModHarness.run(op, "/arcosian gamestyle set nonlinear");
        assertTrue(ModHarness.chat(player).contains("§eStyleSetOp §7definiu o estilo de jogo como: §c§lJogo Não Linear"));
        assertTrue(said(ModHarness.run(player, "/arcosian gamestyle status")).contains("Modo ativo: §c§lJogo Não Linear"));
        ModHarness.run(op, "/gamestyle set linear");
        assertTrue(said(ModHarness.run(player, "/arcosian gamestyle get")).contains(LINEAR));
        // reset returns the style to UNSET, shown as Não Definido.
        ModHarness.run(op, "/gamestyle set reset");
        assertTrue(said(ModHarness.run(player, "/gamestyle status")).contains("Modo ativo: §7Não Definido"));
    }

    @Test
    void linearStyleScalesTheFormMultiplierByTier() {
        ServerPlayer op = ModHarness.join("StyleTierOp", 2);
        ServerPlayer player = ModHarness.join("StyleTierPlayer", 0);
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
        data.getCharacter().setRace("frostdemon");
        data.getCharacter().setActiveForm("superforms", "fullpower");
        ModHarness.run(op, "/gamestyle set nonlinear");
        // The multiplier under nonlinear style is kept to compare with after switching back.
        double hostMultiplier = data.getFormMultiplier("STR");
        assertNotEquals(10.0, hostMultiplier);

        ModHarness.run(op, "/gamestyle set linear");
        // Linear style with no tier set gives 10.0; setting tier 2 by command gives 50.0.
        assertEquals(10.0, data.getFormMultiplier("STR"));
        ModHarness.run(op, "/formtier set StyleTierPlayer fullpower 2");
        assertEquals(50.0, data.getFormMultiplier("STR"));
        // Completing the classic, saiyan and frieza sagas opens the android saga, and full mastery
        // then lifts the form to tier 3 at 100.0, with a chat notice.
        openAndroidSaga(player);
        data.getCharacter().getFormMasteries().setMastery("superforms", "fullpower", 1000.0, 1000.0);
        assertEquals(100.0, data.getFormMultiplier("STR"));
        assertTrue(ModHarness.chat(player).contains("§bfoi aprimorada para o §aNível 3 (100.0x)"));
        data.getCharacter().setRace("human");
        // Changing the race to human leaves the tier multiplier at 100.
        assertEquals(100.0, data.getFormMultiplier("STR"));
        data.getCharacter().setRace("frostdemon");
        ModHarness.run(op, "/gamestyle set nonlinear");
        // Back under nonlinear style the first value returns.
        assertEquals(hostMultiplier, data.getFormMultiplier("STR"));
    }

    private static void openAndroidSaga(ServerPlayer player) {
        for (String saga : List.of("classic_saga", "saiyan_saga", "frieza_saga")) {
            for (Quest quest : QuestRegistry.getSaga(saga).getQuests()) QuestRegistry.completeQuest(player, saga, quest.getId());
        }
    }

    @Test
    void aTierWaitsForItsSagaAndItsQuest() {
        ServerPlayer op = ModHarness.join("StyleQuestOp", 2);
        ServerPlayer player = ModHarness.join("StyleQuestPlayer", 0);
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
        data.getCharacter().setRace("human");
        data.getCharacter().setActiveForm("androidforms", "superandroid");
        ModHarness.run(op, "/gamestyle set linear");
        data.getCharacter().getFormMasteries().setMastery("androidforms", "superandroid", 1000.0, 1000.0);
        // Full mastery alone stops at 50.0 here.
        assertEquals(50.0, data.getFormMultiplier("STR"));
        openAndroidSaga(player);
        // Quests 1 to 9 of the android saga are not enough; only quest 10 lifts the multiplier to
        // 150.0.
        for (int quest = 1; quest < 10; quest++) QuestRegistry.completeQuest(player, "android_saga", quest);
        assertEquals(50.0, data.getFormMultiplier("STR"));
        QuestRegistry.completeQuest(player, "android_saga", 10);
        assertEquals(150.0, data.getFormMultiplier("STR"));
    }

    @Test
    void savedLinearStyleIsTheServersStyleAfterARestartWithNoClientPacket() {
        // Stored in the overworld's saved data before the stop, so the second server has to read
        // it from the world folder.
        GameStyleManager.setGameStyle(GameStyle.LINEAR, null, ModHarness.SERVER.overworld());
        ModHarness.SERVER.stop();
        // With the client copy cleared, isLinear can only answer from the server's saved style.
        GameStyleManager.setClientGameStyle(GameStyle.UNSET);
        MinecraftServer restarted = new MinecraftServer(ModHarness.RUN_DIR.resolve("world"));
        restarted.start();
        try {
            assertEquals(GameStyle.LINEAR, GameStyleManager.getGameStyle(restarted.overworld()));
            assertTrue(GameStyleManager.isLinear());
        } finally {
            restarted.stop();
            // Points Forge's lifecycle hooks back at the shared harness server once the second
            // server has stopped.
            ServerLifecycleHooks.handleServerAboutToStart(ModHarness.SERVER);
        }
    }
}
