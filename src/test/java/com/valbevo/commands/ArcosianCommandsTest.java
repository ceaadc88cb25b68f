/*
 * Runs each command through ModHarness.run as a player with permission 2 or 0. The tests assert on
 * the chat lines that run returns, on chat other players collect, and on the stored state behind
 * each command: TP bonuses, war teams, protagonists, Majin and Bio-Android absorptions, the auto
 * sagas switch and form tiers. Tests that change global configuration keep the earlier value and
 * put it back in a finally block.
 */
package com.valbevo.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;
import com.valbevo.ModHarness;
import com.valbevo.bioandroid.BioAbsorptionSavedData;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.tp.PlayerTPConfig;
import com.valbevo.war.TeamType;
import com.valbevo.war.WarSavedData;
import com.valbevo.war.WarTeamManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /arcosian, /dmztp, /autosagas and /formtier commands run through the dispatcher. */
class ArcosianCommandsTest {
    /**
     * This is what a player receives for a subcommand they may not use. The root still parses, so
     * the error is about the argument.
     */
    private static final String REFUSED = "Incorrect argument for command";

    /**
     * Empties the server so each test's first join is the client's player and players from earlier
     * tests are gone.
     */
    @BeforeEach
    void leave() {
        ModHarness.leaveAll();
    }

    private static String said(List<String> lines) {
        return String.join("\n", lines);
    }

    private static StatsData stats(ServerPlayer player) {
        return StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElseThrow();
    }

    /**
     * Sums every STR bonus entry with that name, so a missing split reads as 0.
     */
    private static double split(BonusStats bonus, String name) {
        return bonus.getBonuses("STR").stream().filter(b -> b.name.equals(name)).mapToDouble(b -> b.value).sum();
    }

    @Test
    void tpAddSetAndGetThroughBothRoots() {
        // Permission level 2 passes the op-only subcommands; level 0 is an ordinary player.
        ServerPlayer op = ModHarness.join("CmdTpOp", 2);
        ServerPlayer target = ModHarness.join("CmdTpTarget", 0);
        // The target is told of the grant and of its new total.
        assertTrue(said(ModHarness.run(op, "/arcosian tp add CmdTpTarget 0.5")).contains("Adicionado §6+0.50x §apara §bCmdTpTarget"));
        assertTrue(ModHarness.chat(target).contains("Foi concedido §6+0.50x §ade bônus de TP! (Total: §6+0.50x§a)"));
        assertTrue(said(ModHarness.run(op, "/dmztp get CmdTpTarget")).contains("Bônus Pessoal: §a+0.50x"));
        assertTrue(said(ModHarness.run(op, "/dmztp set CmdTpTarget 2")).contains("definido para §6+2.00x"));
        // /arcosian tp with no argument reports the caller's own bonus, and /dmztp gives the same
        // answers as the /arcosian tp root.
        assertTrue(said(ModHarness.run(target, "/arcosian tp")).contains("Bônus Pessoal: §a+2.00x"));
        assertTrue(said(ModHarness.run(target, "/dmztp sagas")).contains("Nenhuma saga concluída ainda."));
    }

    @Test
    void tpRulesRefuseNonOpsCheckBoundsAndReset() {
        ServerPlayer op = ModHarness.join("CmdTpRulesOp", 2);
        ServerPlayer player = ModHarness.join("CmdTpRulesPlayer", 0);
        ModHarness.run(op, "/arcosian tp set CmdTpRulesPlayer 1.25");
        // Every line here is op-only or reads another player, so each is refused for the level 0
        // player.
        for (String line : List.of("/arcosian tp add CmdTpRulesPlayer 0.5", "/dmztp set CmdTpRulesPlayer 9",
                "/arcosian tp reset CmdTpRulesPlayer", "/arcosian tp get CmdTpRulesOp", "/dmztp config",
                "/arcosian tp setbonus generic 5")) {
            assertTrue(said(ModHarness.run(player, line)).contains(REFUSED), line);
        }
        // A negative amount fails argument parsing before any handler runs, with Brigadier's bound
        // message.
        assertTrue(said(ModHarness.run(op, "/arcosian tp set CmdTpRulesPlayer -1")).contains("Double must not be less than 0.0, found -1.0"));
        assertTrue(said(ModHarness.run(op, "/dmztp setbonus special -2")).contains("Double must not be less than 0.0"));
        assertTrue(said(ModHarness.run(player, "/dmztp get")).contains("Bônus Pessoal: §a+1.25x"));
        // Reset clears both the bonus and the completed sagas and tells the player; the next get
        // shows 0.00x and no sagas.
        assertTrue(said(ModHarness.run(op, "/dmztp reset CmdTpRulesPlayer")).contains("Dados de bônus de TP e sagas de §bCmdTpRulesPlayer §cforam resetados!"));
        assertTrue(ModHarness.chat(player).contains("Seu progresso de bônus de TP foi resetado por um administrador."));
        assertTrue(said(ModHarness.run(player, "/dmztp get")).contains("Bônus Pessoal: §a+0.00x\n§7Sagas Concluídas (0): §fNenhuma"));
    }

    @Test
    void tpSetBonusChangesTheSharedSagaConfig() {
        ServerPlayer op = ModHarness.join("CmdBonusOp", 2);
        // The generic saga bonus is shared state, so it is saved here and restored whatever the
        // asserts do.
        double generic = PlayerTPConfig.getGenericSagaBonus();
        try {
            assertTrue(said(ModHarness.run(op, "/arcosian tp setbonus generic 0.25")).contains("Bônus por saga genérica configurado para: §6+0.25x"));
            assertTrue(said(ModHarness.run(op, "/dmztp config")).contains("Saga Genérica: §a+0.25x"));
            // After the change, saiyan_saga reports the new generic value of 0.25.
            assertEquals(0.25, PlayerTPConfig.getBonusForSaga("saiyan_saga"));
        } finally {
            PlayerTPConfig.setGenericSagaBonus(generic);
        }
    }

    @Test
    void teamSetSwitchesOnceAnHour() {
        ServerPlayer player = ModHarness.join("CmdTeamPlayer", 0);
        assertTrue(said(ModHarness.run(player, "/arcosian team set hero")).contains("You joined team §bHero§a!"));
        assertTrue(said(ModHarness.run(player, "/arcosian team set hero")).contains("You are already on this team!"));
        assertTrue(said(ModHarness.run(player, "/arcosian team set villain")).contains("to switch teams!"));
        assertEquals(TeamType.HERO, WarTeamManager.getPlayerTeam(player));
        // Subtracting the cooldown makes the last switch look one full cooldown older, so the next
        // switch is allowed at once.
        WarSavedData.get(ModHarness.SERVER.overworld()).getPlayerData(player.m_20148_()).lastSwitchMillis -= WarTeamManager.COOLDOWN_MILLIS;
        assertTrue(said(ModHarness.run(player, "/arcosian team set villain")).contains("You joined team §cVillain§a!"));
        assertEquals(TeamType.VILLAIN, WarTeamManager.getPlayerTeam(player));
    }

    @Test
    void protagonistSetListRemoveForOpsOnly() {
        ServerPlayer op = ModHarness.join("CmdProtOp", 2);
        ServerPlayer player = ModHarness.join("CmdProtPlayer", 0);
        assertTrue(said(ModHarness.run(player, "/arcosian protagonist set CmdProtPlayer")).contains(REFUSED));
        assertFalse(WarTeamManager.isProtagonist(player));
        assertTrue(said(ModHarness.run(op, "/arcosian protagonist set CmdProtPlayer")).contains("§bCmdProtPlayer §ais now a protagonist!"));
        assertTrue(ModHarness.chat(player).contains("You are now a protagonist!"));
        assertTrue(said(ModHarness.run(op, "/arcosian protagonist list")).contains("§a- §bCmdProtPlayer"));
        assertTrue(said(ModHarness.run(op, "/arcosian protagonist remove CmdProtPlayer")).contains("§bCmdProtPlayer §cis no longer a protagonist."));
        assertFalse(said(ModHarness.run(op, "/arcosian protagonist list")).contains("CmdProtPlayer"));
        assertFalse(WarTeamManager.isProtagonist(player));
    }

    @Test
    void absorptionAccelerateMovesMajinBonusToPermaAndStatusShowsIt() {
        ServerPlayer op = ModHarness.join("CmdAbsOp", 2);
        ServerPlayer majin = ModHarness.join("CmdAbsMajin", 0);
        // Sets up by hand what an absorption would leave: a record worth 40 STR, an altar holding
        // it, and a matching 40 STR split named after the record.
        MajinBodySavedData.AbsorbedEntityRecord rec = new MajinBodySavedData.AbsorbedEntityRecord();
        rec.name = "Gohan";
        rec.absorbedGameTime = ModHarness.SERVER.getGameTime();
        rec.originalBonuses.put("STR", 40.0);
        MajinBodySavedData altars = MajinBodySavedData.get(ModHarness.SERVER.overworld());
        altars.registerAltar(majin.m_20148_(), "CmdAbsMajin", new BlockPos(40, 64, 40));
        altars.getAltar(majin.m_20148_()).absorptions.add(rec);
        BonusStats bonus = stats(majin).getBonusStats();
        bonus.addBonusSplit("STR", "Gohan", "+", 40.0, true);

        assertTrue(said(ModHarness.run(op, "/arcosian absorption status CmdAbsMajin")).contains("§d[Majin] §fGohan §7| Perma: §a0%"));
        // Accelerating by 25 percent moves a quarter of the 40: the Gohan split drops to 30 and
        // Perma abs gains 10.
        String accelerated = said(ModHarness.run(op, "/arcosian absorption accelerate CmdAbsMajin 25"));
        assertTrue(accelerated.contains("Digestao acelerada (+25%) para §bCmdAbsMajin"), accelerated);
        assertTrue(accelerated.contains("§d[Majin] §fGohan: §e0% §f-> §a25%"), accelerated);
        assertEquals(30.0, split(bonus, "Gohan"));
        assertEquals(10.0, split(bonus, "Perma abs"));
        assertTrue(said(ModHarness.run(op, "/arcosian absorption status CmdAbsMajin")).contains("Gohan §7| Perma: §a25%"));
        // Without an amount the rest is digested: the record goes from 25 to 100 and nothing is
        // left under Gohan.
        assertTrue(said(ModHarness.run(op, "/arcosian absorption accelerate CmdAbsMajin")).contains("Gohan: §e25% §f-> §a100%"));
        assertEquals(0.0, split(bonus, "Gohan"));
    }

    @Test
    void bioAbsorptionAccelerateIsKeptAndCompletionClearsTheTempSplit() {
        // Accelerated digestion counts from world time 0, so the world must be older than the digest length.
        ModHarness.SERVER.setGameTime(Math.max(ModHarness.SERVER.getGameTime(), 100_000));
        ServerPlayer op = ModHarness.join("CmdBioOp", 2);
        ServerPlayer bio = ModHarness.join("CmdBioPlayer", 0);
        // A Bio-Android slot built by hand, with a 40 STR split named Cell Jr, mirroring the Majin
        // case.
        BioAbsorptionSavedData.BioAbsorbedRecord rec = new BioAbsorptionSavedData.BioAbsorbedRecord();
        rec.name = "Cell Jr";
        rec.originalBonuses.put("STR", 40.0);
        BioAbsorptionSavedData.get(ModHarness.SERVER.overworld()).getPlayerData(bio.m_20148_()).slots.add(rec);
        BonusStats bonus = stats(bio).getBonusStats();
        bonus.addBonusSplit("STR", "Cell Jr", "+", 40.0, true);

        assertTrue(said(ModHarness.run(op, "/arcosian absorption accelerate CmdBioPlayer 100")).contains("§a[Bio-Android] §fCell Jr: §e0% §f-> §a100%"));
        // At 100 percent the split named after the record is removed outright, not left at zero.
        assertTrue(bonus.getBonuses("STR").stream().noneMatch(b -> b.name.equals("Cell Jr")));
        assertTrue(said(ModHarness.run(op, "/arcosian absorption status CmdBioPlayer")).contains("Cell Jr §7| Perma: §a100%"));
    }

    @Test
    void absorptionRefusesNonOpsBoundsAndPlayersWithoutAbsorptions() {
        ServerPlayer op = ModHarness.join("CmdAbsRulesOp", 2);
        ServerPlayer player = ModHarness.join("CmdAbsRulesPlayer", 0);
        assertTrue(said(ModHarness.run(player, "/arcosian absorption status")).contains(REFUSED));
        // The amount argument is capped at 100 by its type, so 101 fails in parsing.
        assertTrue(said(ModHarness.run(op, "/arcosian absorption accelerate CmdAbsRulesPlayer 101")).contains("Integer must not be more than 100, found 101"));
        // A player with no records gets a notice rather than an error. Status without a name
        // reports on the caller.
        assertTrue(said(ModHarness.run(op, "/arcosian absorption accelerate CmdAbsRulesPlayer")).contains("§bCmdAbsRulesPlayer §enao possui absorcoes ativas."));
        assertTrue(said(ModHarness.run(op, "/arcosian absorption status")).contains("Nenhuma absorcao ativa."));
    }

    @Test
    void autoSagasSwitchesAreSavedAndOpOnly() {
        ServerPlayer op = ModHarness.join("CmdAutoOp", 2);
        ServerPlayer player = ModHarness.join("CmdAutoPlayer", 0);
        // The auto sagas flag is saved here and restored in finally.
        boolean enabled = ValbeVoConfig.isAutoSagasEnabled();
        try {
            assertTrue(said(ModHarness.run(op, "/autosagas disable")).contains("[AutoSagas] Sistema de auto sagas DESATIVADO."));
            assertTrue(said(ModHarness.run(op, "/arcosian autosagas status")).contains("Status: §cDESATIVADO"));
            // Reloading the config proves that disable reached the saved file and not only memory.
            ValbeVoConfig.load();
            assertFalse(ValbeVoConfig.isAutoSagasEnabled());
            assertTrue(said(ModHarness.run(op, "/arcosian autosagas toggle")).contains("Sistema de auto sagas ATIVADO."));
            assertTrue(said(ModHarness.run(op, "/autosagas")).contains("Status: §aATIVADO"));
            // For a non-op the bare /autosagas root is unknown as a whole, while under /arcosian
            // only the subcommand is refused.
            assertTrue(said(ModHarness.run(player, "/autosagas status")).contains("Unknown or incomplete command"));
            assertTrue(said(ModHarness.run(player, "/arcosian autosagas disable")).contains(REFUSED));
            assertTrue(ValbeVoConfig.isAutoSagasEnabled());
        } finally {
            ValbeVoConfig.setAutoSagasEnabled(enabled);
        }
    }

    @Test
    void formTierCheckProgressesWithFullMasteryAndGetSetFollow() {
        ServerPlayer op = ModHarness.join("CmdTierOp", 2);
        ServerPlayer player = ModHarness.join("CmdTierPlayer", 0);
        // check needs an active form, and the player has none until race and form are set below.
        assertTrue(said(ModHarness.run(player, "/formtier check")).contains("Você precisa estar transformado em uma forma para checar."));
        StatsData data = stats(player);
        data.getCharacter().setRace("frostdemon");
        data.getCharacter().setActiveForm("superforms", "fullpower");
        assertTrue(said(ModHarness.run(player, "/formtier check")).contains("§efullpower §7(Nível 1). Requisitos para próximo nível ainda não atingidos."));
        // Every quest of the two sagas is completed and mastery is set to 1000. With that, check
        // raises fullpower to level 2 at 50.0x and resets its mastery to 0.
        for (String saga : List.of("classic_saga", "saiyan_saga")) {
            for (var quest : QuestRegistry.getSaga(saga).getQuests()) QuestRegistry.completeQuest(player, saga, quest.getId());
        }
        data.getCharacter().getFormMasteries().setMastery("superforms", "fullpower", 1000.0, 1000.0);
        assertTrue(said(ModHarness.run(player, "/formtier check")).contains("§bfoi aprimorada para o §aNível 2 (50.0x)"));
        assertEquals(0.0, data.getCharacter().getFormMasteries().getMastery("superforms", "fullpower"));
        assertTrue(said(ModHarness.run(player, "/formtier get CmdTierPlayer")).contains("§a- §efullpower§7: Nível §a2"));
        // set is op-only for this player, and tiers above 10 fail the argument bound even for an
        // op.
        assertTrue(said(ModHarness.run(player, "/formtier set CmdTierPlayer fullpower 3")).contains(REFUSED));
        assertTrue(said(ModHarness.run(op, "/formtier set CmdTierPlayer fullpower 11")).contains("Integer must not be more than 10, found 11"));
        assertTrue(said(ModHarness.run(op, "/formtier set CmdTierPlayer fullpower 3")).contains("Tier de §efullpower §apara §bCmdTierPlayer §adefinido como: §e3"));
        assertTrue(said(ModHarness.run(op, "/formtier get CmdTierPlayer")).contains("fullpower§7: Nível §a3"));
    }
}
