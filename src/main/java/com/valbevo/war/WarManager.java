/*
 * Runs a single server-wide war held in static fields. Players who finished the main saga mark
 * themselves ready; once every such online player is ready, the war starts with all of them GREEN.
 * A death turns a GREEN player RED and appends them to eliminationOrder, and a revive undoes both.
 * checkWinner runs after each elimination and from tick; endWar saves a ranking, announces it,
 * restores eliminated players and clears all war state.
 */
package com.valbevo.war;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.WarBroadcastS2C;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Status;
import com.dragonminez.server.world.structure.helper.DMZStructures;
import com.dragonminez.server.world.structure.helper.StructureLocator;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

public class WarManager {

    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    /**
     * Outside a war GREEN means ready; during one it means still in, and RED means eliminated.
     */
    public enum PlayerWarState {
        NOT_COMPLETED,  // cinza
        WHITE,          // branco — sagas OK, NÃO está na guerra
        GREEN,          // verde — participando / alive na guerra
        RED             // vermelho — morto na guerra
    }

    /**
     * Set true only in startWar and false only in endWar. setPlayerReady and checkAllReady do
     * nothing while it is true, and death and revive handling do nothing while it is false.
     */
    private static boolean warActive = false;
    private static long warStartTick = 0;

    private static long warStartMillis = 0;
    /**
     * Entries outlive logouts, but checkAllReady and checkWinner only consider players the player
     * list resolves, so an absent player's entry is kept yet not counted.
     */
    private static final Map<UUID, PlayerWarState> playerStates = new HashMap<>();
    // Ordem de eliminação (do mais antigo para o mais recente)
    private static final List<UUID> eliminationOrder = new ArrayList<>();

    public static boolean isWarActive() { return warActive; }

    /**
     * During a war, a player with no entry reads NOT_COMPLETED even with the saga done, since only
     * participants got entries. Outside a war the saga check comes first, then the stored state,
     * else WHITE.
     */
    public static PlayerWarState getPlayerState(ServerPlayer player) {
        if (player == null) return PlayerWarState.NOT_COMPLETED;
        UUID id = player.m_20148_();
        if (warActive) {
            return playerStates.getOrDefault(id, PlayerWarState.NOT_COMPLETED);
        }
        if (!isMainSagaCompleted(player)) return PlayerWarState.NOT_COMPLETED;
        return playerStates.getOrDefault(id, PlayerWarState.WHITE);
    }

    /**
     * Skips both the saga check and the war split, so any player without an entry reads
     * NOT_COMPLETED.
     */
    public static PlayerWarState getPlayerStateByUUID(UUID id) {
        return playerStates.getOrDefault(id, PlayerWarState.NOT_COMPLETED);
    }

    /**
     * True if quest 34_destroy_kid_buu is completed or any completed quest id contains kid_buu.
     * Absent stats, null quest data or an exception while reading all give false.
     */
    public static boolean isMainSagaCompleted(ServerPlayer player) {
        if (player == null) return false;
        try {
            LazyOptional<StatsData> optStats = StatsProvider.get(StatsCapability.INSTANCE, player);
            if (optStats.isPresent() && optStats.resolve().isPresent()) {
                PlayerQuestData questData = optStats.resolve().get().getPlayerQuestData();
                if (questData != null) {
                    if (questData.isQuestCompleted("34_destroy_kid_buu")) return true;
                    
                    // Check ALL completed quests for any with "kid_buu"
                    for (String id : questData.getCompletedQuestIds()) {
                        if (id.contains("destroy_kid_buu") || id.contains("kid_buu")) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * After marking the player GREEN and announcing it to every client, checks at once whether
     * they were the last ready player the war was waiting for.
     */
    public static void setPlayerReady(ServerPlayer player) {
        if (player == null || warActive) return;
        if (!isMainSagaCompleted(player)) {
            player.m_213846_(Component.m_237113_("§cFinalize a saga principal antes!"));
            return;
        }
        playerStates.put(player.m_20148_(), PlayerWarState.GREEN);
        String msg = player.m_7755_().getString() + " esta pronto para a guerra!";
        ArcosianNetwork.sendToAll(new WarBroadcastS2C(WarBroadcastS2C.TYPE_READY_RGB, msg, player.m_7755_().getString(), 140));
        checkAllReady(player.m_20194_());
    }

    /**
     * The war starts only when at least one online player has the saga done and every such player
     * is GREEN. Players without the saga neither block nor join, and a lone qualifying ready
     * player starts a war alone.
     */
    public static void checkAllReady(MinecraftServer server) {
        if (server == null || warActive) return;

        List<ServerPlayer> validPlayers = new ArrayList<>();
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (isMainSagaCompleted(p)) {
                validPlayers.add(p);
            }
        }
        if (validPlayers.isEmpty()) return;

        boolean allReady = true;
        for (ServerPlayer p : validPlayers) {
            if (playerStates.get(p.m_20148_()) != PlayerWarState.GREEN) {
                allReady = false;
                break;
            }
        }

        if (allReady) {
            startWar(server, validPlayers);
        }
    }

    private static void startWar(MinecraftServer server, List<ServerPlayer> validPlayers) {
        warActive = true;
        ServerLevel level = server.m_129880_(Level.f_46428_);
        warStartTick = level.m_46467_();

        warStartMillis = System.currentTimeMillis();
        // Also cleared in endWar; cleared here too so placements cover only this war.
        eliminationOrder.clear();

        for (ServerPlayer p : validPlayers) {
            playerStates.put(p.m_20148_(), PlayerWarState.GREEN);
        }

        String msg = "A guerra comecou!";
        ArcosianNetwork.sendToAll(new WarBroadcastS2C(WarBroadcastS2C.TYPE_WAR_START, msg, "", 600));

        server.m_6846_().m_240416_(Component.m_237113_("§c§l[GUERRA] " + msg), false);

        // Teleporta cerca de 10% dos jogadores para uma estrutura aleatória do DragonMineZ
        Random rng = new Random();
        ResourceKey[] availableStructures = new ResourceKey[] {
            DMZStructures.GOKU_HOUSE,
            DMZStructures.ROSHI_HOUSE,
            DMZStructures.CELL_ARENA,
            DMZStructures.GERO_LAB,
            DMZStructures.BABIDI,
            DMZStructures.KAMILOOKOUT,
            DMZStructures.TIMECHAMBER,
            DMZStructures.FRIEZA_SHIP
        };

        // Each participant has its own 10% chance, so with 20 players about 2 move on average,
        // possibly none. The structure is picked uniformly from the eight listed. The player lands
        // at the found block's centre, two blocks up, or stays put if nothing is found or the
        // lookup throws.
        for (ServerPlayer p : validPlayers) {
            if (rng.nextDouble() < 0.10) {
                try {
                    int idx = rng.nextInt(availableStructures.length);
                    ResourceKey targetStructure = availableStructures[idx];
                    
                    BlockPos found = StructureLocator.locateStructure(level, targetStructure, p.m_20183_());
                    if (found != null) {
                        p.m_8999_(level, found.m_123341_() + 0.5, found.m_123342_() + 2, found.m_123343_() + 0.5, p.m_146908_(), p.m_146909_());
                        p.m_213846_(Component.m_237113_("§eVoce foi teleportado para uma estrutura do DragonMineZ!"));
                    }
                } catch (Exception e) {
                    // Falhas ao localizar a estrutura são ignoradas
                }
            }
        }
    }

    public static void onPlayerDeathDuringWar(ServerPlayer player) {
        if (!warActive || player == null) return;
        UUID id = player.m_20148_();
        PlayerWarState state = playerStates.get(id);
        // Only GREEN counts, so a second death while RED, or the death of a non-participant,
        // changes nothing.
        if (state == PlayerWarState.GREEN) {
            playerStates.put(id, PlayerWarState.RED);
            eliminationOrder.add(id);

            MinecraftServer server = player.m_20194_();
            server.m_6846_().m_240416_(Component.m_237113_("§c[GUERRA] " + player.m_7755_().getString() + " foi eliminado da guerra!"), false);
            // Checked right away so the war can end on the death that leaves one survivor.
            checkWinner(server);
        }
    }

    /**
     * Turns RED back to GREEN and drops the id from eliminationOrder, so that death no longer
     * places them in the ranking. No winner check follows, since a revive only adds survivors.
     */
    public static void onPlayerRevivedDuringWar(ServerPlayer player) {
        if (!warActive || player == null) return;
        UUID id = player.m_20148_();
        PlayerWarState state = playerStates.get(id);
        if (state == PlayerWarState.RED) {
            playerStates.put(id, PlayerWarState.GREEN);
            eliminationOrder.remove(id);

            MinecraftServer server = player.m_20194_();
            server.m_6846_().m_240416_(Component.m_237113_("§a[GUERRA] " + player.m_7755_().getString() + " foi revivido pelas Esferas do Dragao e retornou a guerra!"), false);
        }
    }

    private static void checkWinner(MinecraftServer server) {
        if (!warActive) return;

        List<ServerPlayer> alive = new ArrayList<>();
        for (Map.Entry<UUID, PlayerWarState> entry : playerStates.entrySet()) {
            if (entry.getValue() == PlayerWarState.GREEN) {
                ServerPlayer p = server.m_6846_().m_11259_(entry.getKey());
                if (p != null) {
                    alive.add(p);
                }
            }
        }

        // One resolvable GREEN player wins. With none, the last eliminated player is picked; if
        // their id no longer resolves, endWar gets null and the name Desconhecido is used. With no
        // survivors and no eliminations, or with two or more survivors, the war goes on.
        if (alive.size() == 1) {
            endWar(server, alive.get(0));
        } else if (alive.isEmpty() && !eliminationOrder.isEmpty()) {
            // Nenhum participante vivo online: o último eliminado vira o vencedor
            UUID lastId = eliminationOrder.get(eliminationOrder.size() - 1);
            endWar(server, server.m_6846_().m_11259_(lastId));
        }
    }

    private static void endWar(MinecraftServer server, ServerPlayer winner) {
        warActive = false;
        // Whole minutes plus leftover seconds: 125000 ms gives 2m 5s.
        long elapsed = System.currentTimeMillis() - warStartMillis;
        long secs = (elapsed / 1000) % 60;
        String durationStr = (elapsed / 60000) + "m " + secs + "s";

        String winnerName = winner != null ? winner.m_7755_().getString() : "Desconhecido";
        LocalDateTime now = LocalDateTime.now();
        String dateStr = now.format(DATE_FMT);

        // Algoritmo de Geração do Códigos temporais
        int day = now.getDayOfMonth();
        int hour = now.getHour();
        int month = now.getMonthValue();
        // Integer division truncates: a day-plus-hour sum of 15 with month 2 gives 30 / 7 = 4, and
        // the year is added to that. The code is this number, a dot and the winner's name.
        int rawNum = ((day + hour) * month) / 7 + now.getYear();
        String guerraCode = rawNum + "." + winnerName;

        List<String> placements = new ArrayList<>();
        placements.add("1º: " + winnerName);
        // Ranks after first follow eliminationOrder backwards, so the last eliminated is 2nd and
        // the first eliminated is last. The winner is skipped if listed there, and unresolvable
        // ids appear as raw UUID strings.
        int rank = 2;
        for (int i = eliminationOrder.size() - 1; i >= 0; i--) {
            UUID id = eliminationOrder.get(i);
            if (winner != null && id.equals(winner.m_20148_())) continue;
            ServerPlayer p = server.m_6846_().m_11259_(id);
            String pName = p != null ? p.m_7755_().getString() : id.toString();
            placements.add(rank + "º: " + pName);
            rank++;
        }

        // Salva no WarSavedData (ranking persistente no overworld)
        net.minecraft.server.level.ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // Stored in the single WarSavedData instance; addPastWar puts this entry at the front, so
        // the newest war is listed first.
        WarSavedData data = WarSavedData.get(overworld);
        WarSavedData.WarRankEntry entry = new WarSavedData.WarRankEntry();
        entry.date = dateStr;
        entry.duration = durationStr;
        entry.code = guerraCode;
        entry.winnerName = winnerName;
        entry.placements.addAll(placements);
        data.addPastWar(entry);

        // Envia broadcast para todos
        String broadcastMsg = winnerName + " venceu a guerra!";
        ArcosianNetwork.sendToAll(new WarBroadcastS2C(WarBroadcastS2C.TYPE_WINNER, broadcastMsg, winnerName, 300));

        // Mensagem de chat formatada
        server.m_6846_().m_240416_(Component.m_237113_("§6§l============================="), false);
        server.m_6846_().m_240416_(Component.m_237113_("§6§l[GUERRA] " + broadcastMsg), false);
        server.m_6846_().m_240416_(Component.m_237113_("§eCodigo da Guerra: §f" + guerraCode), false);
        server.m_6846_().m_240416_(Component.m_237113_("§6§l============================="), false);

        BlockPos overworldSpawn = overworld.m_220360_();

        // Must run before the clears below because it reads eliminationOrder. Players revived
        // during the war were already removed from it, and ids that do not resolve are skipped.
        // The rest get their status set alive with the forced halo off, synced to their client,
        // and are moved to the overworld spawn.
        for (UUID id : eliminationOrder) {
            ServerPlayer eliminated = server.m_6846_().m_11259_(id);
            if (eliminated != null) {
                // Tira o Halo Visual imposto na morte
                LazyOptional<StatsData> optStats = StatsProvider.get(StatsCapability.INSTANCE, eliminated);
                if (optStats.isPresent() && optStats.resolve().isPresent()) {
                    Status status = optStats.resolve().get().getStatus();
                    if (status != null) {
                        status.setAlive(true);
                        status.setForceHalo(false);
                    }
                    // Fazer o client entender que ele vivo
                    NetworkHandler.sendToPlayer(new StatsSyncS2C(eliminated), eliminated);
                }

                eliminated.m_21153_(eliminated.m_21233_());
                eliminated.m_8999_(overworld, overworldSpawn.m_123341_() + 0.5, overworldSpawn.m_123342_() + 1.0, overworldSpawn.m_123343_() + 0.5, eliminated.m_146908_(), eliminated.m_146909_());
                eliminated.m_213846_(Component.m_237113_("§aA guerra terminou! Voce foi automaticamente revivido."));
            }
        }


        // Afterwards getPlayerState falls back to WHITE or NOT_COMPLETED for everyone, so a new
        // war needs everyone to ready again.
        playerStates.clear();
        eliminationOrder.clear();
    }

    // Chamado ao fim de cada tick do servidor; verifica o vencedor a cada 100 ticks
    public static void tick(MinecraftServer server) {
        if (!warActive || server == null) return;
        ServerLevel level = server.m_129880_(Level.f_46428_);
        // Fires only on overworld times that are multiples of 100, e.g. every 5 seconds at 20
        // ticks per second. It catches cases no death triggers, such as a GREEN player no longer
        // resolving.
        if (level.m_46467_() % 100 == 0) {
            checkWinner(server);
        }
    }
}
