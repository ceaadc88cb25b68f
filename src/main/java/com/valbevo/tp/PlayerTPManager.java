/*
 * Keeps each player's permanent personal TP bonus and the set of already rewarded sagas under the
 * NBT_ROOT compound of the player's persistent data, with a JSON file as a second copy. A saga
 * completion is normalized to a key and checked against the recorded set. It is recorded, and only
 * then paid with the configured bonus. Every bonus write goes through setServerPlayerBonus, which
 * syncs the client and rewrites the backup. On the client, getPlayerBonus returns the value last
 * set through setClientBonus.
 */
package com.valbevo.tp;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.SyncPlayerTPPacket;
import com.valbevo.war.WarTeamManager;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.Saga;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PlayerTPManager {

    // NBT Keys under player persistent data
    public static final String NBT_ROOT = "ValbeVoTP";
    public static final String NBT_BONUS = "BonusMultiplier";
    public static final String NBT_COMPLETED_SAGAS = "CompletedSagas";

    // Backup to JSON for dual-safety
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Relative path, so it resolves against the process working directory; it maps each player's
     * UUID string to a name, a bonus and completed sagas.
     */
    private static final File BACKUP_FILE = new File("config/valbevo/player_tp_multipliers.json");

    // Client-side local synced bonus
    public static volatile double clientBonus = 0.0;

    /**
     * clientBonus is volatile, so a value written here on one thread is seen by reads on another.
     */
    public static void setClientBonus(double clientBonus) {
        PlayerTPManager.clientBonus = clientBonus;
    }

    /**
     * Server-side players read their bonus from NBT, and a non-ServerPlayer on that side gets 0. A
     * null player, or one whose m_9236_ passes the m_5776_ check, gets clientBonus instead.
     */
    public static double getPlayerBonus(Player player) {
        if (player != null && !player.m_9236_().m_5776_()) {
            if (player instanceof ServerPlayer sp) {
                return getServerPlayerBonus(sp);
            }
            return 0.0D;
        }
        return clientBonus;
    }

    public static double getServerPlayerBonus(ServerPlayer player) {
        if (player == null) return 0.0D;
        CompoundTag tag = player.getPersistentData().m_128469_(NBT_ROOT);
        // A player with no stored bonus reads as 0, so a first award is added onto 0.
        if (tag == null || !tag.m_128441_(NBT_BONUS)) return 0.0D;
        return tag.m_128459_(NBT_BONUS);
    }

    public static void setServerPlayerBonus(ServerPlayer player, double value) {
        if (player == null) return;
        CompoundTag root = player.getPersistentData().m_128469_(NBT_ROOT);
        root.m_128347_(NBT_BONUS, value);
        player.getPersistentData().m_128365_(NBT_ROOT, root);
        
        // Sync
        syncToClient(player);
        // onSagaCompleted records the saga before adding its reward, so the backup written here
        // already lists that saga.
        saveToBackup(player.m_20148_(), player.m_36316_().getName(), value, getCompletedSagas(player));
    }

    public static void addServerPlayerBonus(ServerPlayer player, double amount) {
        double current = getServerPlayerBonus(player);
        setServerPlayerBonus(player, current + amount);
    }

    public static Set<String> getCompletedSagas(ServerPlayer player) {
        // LinkedHashSet keeps the stored order and drops repeats; a null player or a missing list
        // gives an empty set.
        Set<String> set = new LinkedHashSet<>();
        if (player == null) return set;
        CompoundTag root = player.getPersistentData().m_128469_(NBT_ROOT);
        if (root == null || !root.m_128441_(NBT_COMPLETED_SAGAS)) return set;
        ListTag list = root.m_128437_(NBT_COMPLETED_SAGAS, 8); // 8 = StringTag
        for (int i = 0; i < list.size(); i++) {
            set.add(list.m_128778_(i));
        }
        return set;
    }

    public static boolean hasCompletedSaga(ServerPlayer player, String sagaId) {
        // Normalizing first makes any id with the same key count as done; e.g. "frieza_saga" and
        // "freeza_movie" both check "saga_frieza".
        String norm = normalizeSagaId(sagaId);
        Set<String> set = getCompletedSagas(player);
        return set.contains(norm);
    }

    public static void recordCompletedSaga(ServerPlayer player, String sagaId) {
        String norm = normalizeSagaId(sagaId);
        // There is no null check, so the player must be non-null. Entries are compared ignoring
        // case, so a repeat call leaves the list unchanged.
        CompoundTag root = player.getPersistentData().m_128469_(NBT_ROOT);
        ListTag list = root.m_128437_(NBT_COMPLETED_SAGAS, 8);
        
        // Prevent duplicate persistence
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equalsIgnoreCase(norm)) return;
        }
        
        list.add(StringTag.m_129297_(norm));
        root.m_128365_(NBT_COMPLETED_SAGAS, list);
        player.getPersistentData().m_128365_(NBT_ROOT, root);
    }

    public static void resetPlayerData(ServerPlayer player) {
        // Replaces the whole compound, leaving bonus 0 and an empty saga list, then syncs and
        // writes a matching backup entry.
        CompoundTag root = new CompoundTag();
        root.m_128347_(NBT_BONUS, 0.0D);
        root.m_128365_(NBT_COMPLETED_SAGAS, new ListTag());
        player.getPersistentData().m_128365_(NBT_ROOT, root);
        syncToClient(player);
        saveToBackup(player.m_20148_(), player.m_36316_().getName(), 0.0D, Collections.emptySet());
    }

    // Called when a saga completes. Returns true if this was a brand new awarded saga completion.
    public static boolean onSagaCompleted(ServerPlayer player, String sagaId, String sagaName) {
        String norm = normalizeSagaId(sagaId);
        // Recording before paying makes a second event for the same key return false. Because
        // several ids share one key, only the first saga of such a group is paid.
        if (hasCompletedSaga(player, norm)) {
            return false; // Already awarded
        }

        // Add to completed set
        recordCompletedSaga(player, norm);

        // Calculate bonus reward from the saga's own id, the form the special list holds
        double reward = PlayerTPConfig.getBonusForSaga(sagaId);
        
        // Add to player's total
        addServerPlayerBonus(player, reward);
        // Example: a stored bonus of 1.0 plus a reward of 0.5 gives a total of 1.5, which the %.1f
        // format shows as "+0.5" and "+1.5x".
        double total = getServerPlayerBonus(player);

        // Notify player
        String prettyName = (sagaName != null && !sagaName.isEmpty()) ? sagaName : norm;
        String message = String.format("§a[DragonMineZ] §eParabéns! Você concluiu a saga §6%s§e!\n§a+%.1f §ede Multiplicador de TP pessoal permanente foi concedido! (Bônus pessoal total: §6+%.1fx§e)", 
            prettyName, reward, total);
        
        player.m_213846_(Component.m_237113_(message));

        return true;
    }

    // Checks if the quest data has completed any sagas that haven't been recorded yet (useful on login / batch check)
    public static int checkAndAwardPendingSagas(ServerPlayer player) {
        // Returns the number of sagas newly awarded. It returns 0 when there is no player, stats,
        // quest data or registered saga.
        if (player == null) return 0;
        int awarded = 0;
        
        try {
            // Get Quest data capability
            StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
            if (stats == null) return 0;

            PlayerQuestData qd = stats.getPlayerQuestData();
            if (qd == null) return 0;

            // Iterate sagas in registry
            Map<String, Saga> sagas = QuestRegistry.getAllSagas();
            if (sagas == null || sagas.isEmpty()) return 0;

            for (Map.Entry<String, Saga> e : sagas.entrySet()) {
                String sagaId = e.getKey();
                Saga saga = e.getValue();
                if (saga == null) continue;

                String normId = normalizeSagaId(sagaId);
                if (hasCompletedSaga(player, normId)) continue;

                // Check if saga complete
                List<Quest> quests = saga.getQuests();
                if (quests == null || quests.isEmpty()) continue;

                Quest lastQuest = quests.get(quests.size() - 1);
                if (lastQuest == null) continue;

                // A saga counts as done when the quest-data key built from the saga id and its
                // last quest's id is completed; sagas without quests are skipped.
                String lastQuestKey = PlayerQuestData.sagaQuestKey(sagaId, lastQuest.getId());
                if (qd.isQuestCompleted(lastQuestKey)) {
                    // Saga is completed but unawarded! Award it now
                    if (onSagaCompleted(player, sagaId, saga.getName())) {
                        awarded++;
                    }
                }
            }
        } catch (Exception ex) {
            // An exception ends the loop, but awards made before it stay stored and are counted.
            ex.printStackTrace();
        }
        return awarded;
    }

    public static void syncToClient(ServerPlayer player) {
        if (player == null) return;
        double personal = getServerPlayerBonus(player);
        double alignment = WarTeamManager.getAlignmentMultiplier(player);
        ArcosianNetwork.sendToPlayer(player, new SyncPlayerTPPacket(personal, alignment));
    }

    // Normalizer for Saga IDs
    public static String normalizeSagaId(String id) {
        if (id == null) return "unknown";
        // Checks run in order and the first match wins, so "future_androids" becomes "saga_cell",
        // not "saga_future". Matching is by substring, so any id containing "gt" maps to
        // "saga_gt". Unmatched ids return lowercased and trimmed, and null becomes "unknown".
        String lower = id.toLowerCase().trim();

        if (lower.contains("saiyan")) return "saga_saiyan";
        if (lower.contains("frieza") || lower.contains("freeza")) return "saga_frieza";
        if (lower.contains("cell") || lower.contains("android")) return "saga_cell";
        if (lower.contains("future")) return "saga_future";
        if (lower.contains("buu")) return "saga_buu";
        if (lower.contains("movie")) return "saga_movies";
        if (lower.contains("daima")) return "saga_daima";
        if (lower.contains("gt")) return "saga_gt";
        if (lower.contains("dball") || lower.contains("classic")) return "saga_dball";
        if (lower.contains("beerus")) return "saga_beerus";
        if (lower.contains("rof")) return "saga_rof";
        if (lower.contains("u7") || lower.contains("u6")) return "saga_u7vsu6";

        return lower;
    }

    /**
     * synchronized, so two saves in this process cannot interleave their read-modify-write of the
     * file.
     */
    private static synchronized void saveToBackup(UUID uuid, String name, double bonus, Set<String> completedSagas) {
        try {
            JsonObject root = new JsonObject();
            // If the file is missing or cannot be parsed, root starts empty and the rewrite holds
            // only this player's entry.
            if (BACKUP_FILE.exists()) {
                try (FileReader reader = new FileReader(BACKUP_FILE, StandardCharsets.UTF_8)) {
                    JsonObject parsed = GSON.fromJson(reader, JsonObject.class);
                    if (parsed != null) root = parsed;
                } catch (Exception ignored) {}
            }

            JsonObject playerEntry = new JsonObject();
            playerEntry.addProperty("name", name != null ? name : "Unknown");
            playerEntry.addProperty("bonus", bonus);
            playerEntry.add("completedSagas", GSON.toJsonTree(completedSagas));

            // Keyed by UUID string, this replaces any earlier entry for the player.
            root.add(uuid.toString(), playerEntry);

            if (BACKUP_FILE.getParentFile() != null && !BACKUP_FILE.getParentFile().exists()) {
                BACKUP_FILE.getParentFile().mkdirs();
            }

            try (FileWriter writer = new FileWriter(BACKUP_FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so a failed backup does not stop the caller's NBT
            // update.
            e.printStackTrace();
        }
    }
}
