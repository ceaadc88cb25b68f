/*
 * Checks the mod as its construction leaves it, then works the JSON files it writes and reads
 * back. Those files are valbevo.json and majin_challenges.json in the config folder, the roster
 * and class files in the world folder, and a backup of TP bonuses. Each config test edits a file
 * on disk, calls the loader, and checks both the command output and what is written back. It then
 * restores the original text and reloads in a finally block, so later tests see the same config.
 */
package com.valbevo.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.network.C2S.CreateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevo.ModHarness;
import com.valbevo.blocks.ModBlocks;
import com.valbevo.blocks.ModCreativeTabs;
import com.valbevo.blocks.ModItems;
import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.entity.ModEntities;
import com.valbevo.menu.ModMenus;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod as its construction leaves it, and the files it writes and reads back. */
class ModStartAndConfigTest {

    /**
     * Clearing before each test means every test here starts with no joined players, whatever ran
     * earlier.
     */
    @BeforeEach
    void leave() {
        ModHarness.leaveAll();
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("valbevo", path);
    }

    /**
     * Reads the whole file and parses it as one JSON object; a file whose top level is not an
     * object makes getAsJsonObject throw, which fails the test.
     */
    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void constructionFillsTheRegistersAndSubscribesTheListeners() {
        // Each lookup must return the very object the mod holds, so assertSame is used rather than
        // equality.
        assertSame(ModBlocks.MAJIN_BLOCK_STICKY.get(), ForgeRegistries.BLOCKS.getValue(id("majin_block_sticky")));
        assertSame(ModBlocks.ALTAR_MAJIN_BE.get(), ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(id("altar_majin")));
        assertSame(ModItems.ALTAR_MAJIN_ITEM.get(), ForgeRegistries.ITEMS.getValue(id("altar_majin")));
        assertSame(ModEntities.MAJIN_CHALLENGE_BOSS.get(), ForgeRegistries.ENTITY_TYPES.getValue(id("majin_challenge_boss")));
        assertSame(ModMenus.ALTAR_MAJIN_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(id("altar_majin")));
        assertSame(ModDimensions.MAJIN_BODY_CHUNK_GEN.get(), RegistryManager.ACTIVE.getRegistry(Registries.f_256783_).getValue(id("majin_body")));
        assertNotNull(ModCreativeTabs.ARCOSIAN_TAB.get());
        // The clone type must already have default attributes and a renderer provider.
        assertNotNull(DefaultAttributes.get(ModEntities.MAJIN_CLONE.get()));
        assertTrue(EntityRenderersEvent.RegisterRenderers.getProviders().containsKey(ModEntities.MAJIN_CLONE.get()));

        // A personal bonus of 0.75 set by command must survive respawn: /dmztp get on the
        // respawned player still reports +0.75x.
        ServerPlayer player = ModHarness.join("StartCfgRespawn", 2);
        ModHarness.run(player, "/arcosian tp set StartCfgRespawn 0.75");
        ServerPlayer reborn = ModHarness.SERVER.m_6846_().respawn(player, false);
        assertTrue(String.join("\n", ModHarness.run(reborn, "/dmztp get")).contains("Bônus Pessoal: §a+0.75x"));
    }

    @Test
    void valbevoJsonHoldsTheDefaultsAndIsReadBack() throws Exception {
        Path file = ModHarness.RUN_DIR.resolve("config/valbevo/valbevo.json");
        // The untouched text is kept so the finally block can write it back exactly.
        String original = Files.readString(file);
        JsonObject config = json(file);
        // The shipped defaults checked here: the arcosian base-form multiplier is 0.1, and
        // frieza_saga is one of the special sagas.
        assertEquals(0.1, config.getAsJsonObject("baseFormMultipliers").get("arcosian").getAsDouble());
        assertTrue(config.getAsJsonObject("tpMultipliers").getAsJsonArray("specialSagas").toString().contains("\"frieza_saga\""));
        ServerPlayer op = ModHarness.join("StartCfgOp", 2);
        try {
            // Three edits land in different sections: one tpMultipliers value, a wholly replaced
            // raceTpMultipliers object, and a new key in raceAlignmentTpMultipliers.
            config.getAsJsonObject("tpMultipliers").addProperty("genericSagaBonus", 0.35);
            config.add("raceTpMultipliers", JsonParser.parseString("{\"saiyan\":2.5}"));
            config.getAsJsonObject("raceAlignmentTpMultipliers").addProperty("halfbreed", 2.0);
            Files.writeString(file, config.toString());
            ValbeVoConfig.load();
            assertTrue(String.join("\n", ModHarness.run(op, "/arcosian tp config")).contains("Saga Genérica: §a+0.35x"));
            // After /autosagas enable the file must still carry both race edits, so whatever this
            // command saves does not drop hand edits.
            ModHarness.run(op, "/autosagas enable");
            assertEquals("{\"saiyan\":2.5}", String.valueOf(json(file).get("raceTpMultipliers")));
            assertEquals("2.0", String.valueOf(json(file).getAsJsonObject("raceAlignmentTpMultipliers").get("halfbreed")));
            // With the file deleted, init writes a fresh one from the values in memory, so it
            // holds the loaded 0.35.
            Files.delete(file);
            ValbeVoConfig.init();
            assertEquals(0.35, json(file).getAsJsonObject("tpMultipliers").get("genericSagaBonus").getAsDouble());
        } finally {
            // Restoring and reloading here runs even when an assertion fails.
            Files.writeString(file, original);
            ValbeVoConfig.load();
        }
    }

    @Test
    void majinChallengesJsonKeepsEditsAndRestoresMissingBosses() throws Exception {
        Path file = ValbeVoConfig.getConfigDir().resolve("valbevo/majin_challenges.json");
        String original = Files.readString(file);
        try {
            JsonObject config = json(file);
            // One boss is removed and another renamed before init reads the file.
            config.getAsJsonObject("bosses").remove("dai_kaioshin");
            config.getAsJsonObject("bosses").getAsJsonObject("south_kaioshin").addProperty("displayName", "Kaioshin Editado");
            Files.writeString(file, config.toString());
            MajinChallengeConfig.init();
            // The edit to south_kaioshin is kept, while the missing dai_kaioshin entry is written
            // back with its display name Dai Kaioshin.
            assertEquals("Kaioshin Editado", MajinChallengeConfig.getBossConfig("south_kaioshin").displayName);
            assertEquals("Dai Kaioshin", json(file).getAsJsonObject("bosses").getAsJsonObject("dai_kaioshin").get("displayName").getAsString());
        } finally {
            Files.writeString(file, original);
            MajinChallengeConfig.init();
        }
    }

    @Test
    void worldRootRosterAndClassFilesAndTheTpBackupAreWritten() throws Exception {
        ServerPlayer player = ModHarness.join("StartCfgCreator", 2);
        String uuid = player.m_20148_().toString();
        // Character creation goes through the client-to-server packet; one tick gives the server
        // the chance to handle it and write the roster.
        NetworkHandler.sendToServer(new CreateCharacterC2S("saiyan", "warrior"));
        ModHarness.tick(1);
        Path world = ModHarness.RUN_DIR.resolve("world");
        // The roster is keyed by the uuid string and records race and characterClass exactly as
        // they were sent.
        JsonObject record = json(world.resolve("valbevo_roster.json")).getAsJsonObject(uuid);
        assertEquals("saiyan", record.get("race").getAsString());
        assertEquals("warrior", record.get("characterClass").getAsString());
        assertTrue(Files.isRegularFile(world.resolve("valbevo_classes.json")));

        ModHarness.run(player, "/arcosian tp set StartCfgCreator 1.5");
        // Setting a TP bonus also writes a backup entry keyed by uuid with name and bonus; this
        // path is resolved against the working directory, not RUN_DIR.
        JsonObject backup = json(Path.of("config/valbevo/player_tp_multipliers.json")).getAsJsonObject(uuid);
        assertEquals("StartCfgCreator", backup.get("name").getAsString());
        assertEquals(1.5, backup.get("bonus").getAsDouble());
    }
}
