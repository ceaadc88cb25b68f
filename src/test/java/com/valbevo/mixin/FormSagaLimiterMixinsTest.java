/*
 * Checks the form saga limiter. With the limiter on and the linear game style, the skills menu
 * lists only superforms, keeps it locked until the frieza_saga quest is done, and then prices it
 * by formula. Skill-purchase packets are held to the same rules. The limiter is switched by
 * editing the config file on disk and reloading it. The game style is saved before each test and
 * restored after it, so later tests see the limiter off and the earlier style.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static com.valbevo.mixin.MixinTestPlayers.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.SkillsMenuScreen;
import com.dragonminez.common.network.C2S.UpdateSkillC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevo.ModHarness;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.gamestyle.GameStyle;
import com.valbevo.gamestyle.GameStyleManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FormSagaLimiterMixinsTest {
    /**
     * JUnit makes a new instance for each test, so this field is read again every time.
     */
    private final ServerLevel overworld = ModHarness.SERVER.overworld();
    private GameStyle previousStyle;

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
        previousStyle = GameStyleManager.getGameStyle(overworld);
    }

    @AfterEach
    void restore() throws Exception {
        setLimiter(false);
        GameStyleManager.setGameStyle(previousStyle, null, overworld);
    }

    private static void setLimiter(boolean enabled) throws Exception {
        // Saving first makes sure the file exists and holds the current values before one property
        // is changed. load then reads the edited file back. The config must hold a formSagaLimiter
        // object, or the chained property call throws.
        ValbeVoConfig.save();
        Path file = ValbeVoConfig.getConfigFile().toPath();
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        json.getAsJsonObject("formSagaLimiter").addProperty("enabled", enabled);
        Files.writeString(file, json.toString());
        ValbeVoConfig.load();
    }

    /**
     * Turns the limiter on and sets the linear style through a command run as this player. Callers
     * create the player first.
     */
    private static void limitLinearGame(ServerPlayer player) throws Exception {
        setLimiter(true);
        ModHarness.run(player, "/gamestyle set linear");
    }

    private static List<String> screenTexts() {
        return Minecraft.m_91087_().renderFrame(0, 0).getTexts();
    }

    // Job 26: the skills menu hides locked forms and prices the next form by formula once its saga quest is done.
    @Test
    void skillsMenuHidesFormsAndSellsTheSagaUnlockedFormAtTheFormulaPrice() throws Exception {
        ServerPlayer player = create("FormLimitA", "saiyan", "warrior");
        StatsData data = data(player);
        limitLinearGame(player);
        SkillsMenuScreen screen = new SkillsMenuScreen();
        Minecraft.m_91087_().m_91152_(screen);
        List<Button> skills = screen.getWidgets();
        // With the limit on, superforms is the only skill listed.
        assertEquals(List.of("superforms"), skills.stream().map(b -> b.m_6035_().getString()).toList());
        skills.get(0).press();
        // 60,000 TP is more than the 50,000 price, so it is the lock, not a lack of TP, that stops
        // this purchase.
        data.getResources().setTrainingPoints(60_000);
        assertTrue(screenTexts().contains("Locked"), screenTexts().toString());
        screen.getUpgradeButton().press();
        assertEquals(0, data.getSkills().getSkillLevel("superforms"));

        // Completing quest 16 of frieza_saga unlocks the form at 50000 TP, and buying it leaves
        // 60,000 − 50,000 = 10,000.
        data.getPlayerQuestData().markCompleted("frieza_saga", 16);
        assertTrue(screenTexts().contains("Cost: 50000 TP"), screenTexts().toString());
        screen.getUpgradeButton().press();
        assertEquals(1, data.getSkills().getSkillLevel("superforms"));
        assertEquals(10_000, data.getResources().getTrainingPoints());
    }

    // Job 26: purchase checks refuse kaioken before its first level, legendary forms without "mutant" and TP short of the formula price.
    @Test
    void purchasesWithoutTheRequirementsAreRefused() throws Exception {
        ServerPlayer player = create("FormLimitB", "saiyan", "warrior");
        StatsData data = data(player);
        data.getResources().setTrainingPoints(40_000);
        NetworkHandler.sendToServer(new UpdateSkillC2S("kaioken"));
        NetworkHandler.sendToServer(new UpdateSkillC2S("legendaryforms"));
        assertEquals(0, data.getSkills().getSkillLevel("kaioken"));
        assertEquals(0, data.getSkills().getSkillLevel("legendaryforms"));
        // Once the mutant effect is present, legendaryforms buys for 1,000 TP, taking 40,000 down
        // to 39,000.
        data.getEffects().addEffect("mutant");
        NetworkHandler.sendToServer(new UpdateSkillC2S("legendaryforms"));
        assertEquals(1, data.getSkills().getSkillLevel("legendaryforms"));
        assertEquals(39_000, data.getResources().getTrainingPoints());

        // With the limiter on and the saga done, superforms costs 50,000, which is more than the
        // 39,000 left. So the purchase is refused and TP does not change.
        limitLinearGame(player);
        data.getPlayerQuestData().markCompleted("frieza_saga", 16);
        NetworkHandler.sendToServer(new UpdateSkillC2S("superforms"));
        assertEquals(0, data.getSkills().getSkillLevel("superforms"));
        assertEquals(39_000, data.getResources().getTrainingPoints());
    }
}
