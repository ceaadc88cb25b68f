// Stand-in for the host mod: the loaded sagas and quests, and quest completion (rewards, unlocks, event).
package com.dragonminez.common.quest;

import com.dragonminez.common.config.TpSource;
import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;

public class QuestRegistry {
    private static final Map<String, Saga> SAGAS = new LinkedHashMap<>();

    /** The sagas by id, in saga order; the built-in defaults until a world is loaded. */
    public static Map<String, Saga> getAllSagas() {
        synchronized (SAGAS) {
            if (SAGAS.isEmpty()) loadDefaults();
            return SAGAS;
        }
    }

    public static Saga getSaga(String sagaId) {
        return sagaId == null ? null : getAllSagas().get(sagaId);
    }

    /** Only the first saga in order starts unlocked. */
    public static boolean isLockedByDefault(Saga saga) {
        for (Saga s : getAllSagas().values()) return s != saga;
        return true;
    }

    private static void loadDefaults() {
        for (int i = 0; i < SagaDefaults.DEFAULTS.length; i++) {
            Object[] row = SagaDefaults.DEFAULTS[i];
            Saga saga = new Saga((String) row[0], (String) row[1], i);
            for (int n = 1; n <= (Integer) row[2]; n++) saga.getQuests().add(QuestDefaults.defaultQuest(saga.getId(), saga.getName(), i, n));
            SAGAS.put(saga.getId(), saga);
        }
    }

    /** World start: writes the default files (unless custom ones are installed), then loads sagas/ and quests/. */
    public static void loadFromWorld(Path worldRoot) {
        Path sagasDir = worldRoot.resolve("sagas");
        Path questsDir = worldRoot.resolve("quests");
        SagaDefaults.createDefaultSagaFiles(sagasDir);
        QuestDefaults.createDefaultQuestFiles(questsDir);
        List<Saga> loaded = new ArrayList<>();
        try (Stream<Path> files = Files.list(sagasDir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                String id = o.has("id") ? o.get("id").getAsString() : f.getFileName().toString().replace(".json", "");
                Saga saga = new Saga(id, o.has("name") ? o.get("name").getAsString() : id, o.has("order") ? o.get("order").getAsInt() : 0);
                saga.getQuests().addAll(loadQuests(questsDir.resolve(id), id));
                loaded.add(saga);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loaded.sort(Comparator.comparingInt(Saga::getOrder));
        synchronized (SAGAS) {
            SAGAS.clear();
            for (Saga s : loaded) SAGAS.put(s.getId(), s);
        }
    }

    private static List<Quest> loadQuests(Path dir, String sagaId) throws IOException {
        List<Quest> quests = new ArrayList<>();
        if (!Files.isDirectory(dir)) return quests;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                quests.add(new Quest(o.get("id").getAsInt(), f.getFileName().toString().replace(".json", ""), o.has("title") ? o.get("title").getAsString() : "",
                        o.has("tpReward") ? o.get("tpReward").getAsInt() : 0));
            }
        }
        quests.sort(Comparator.comparingInt(Quest::getId));
        return quests;
    }

    /**
     * Completes a quest for the player and the online members of their party: records it, grants its TP
     * (source QUEST), opens the next saga after the last quest, then posts DMZEvent.QuestCompletedEvent.
     * Returns false when the saga or quest is unknown, the saga is locked, or the player had completed it.
     */
    public static boolean completeQuest(ServerPlayer player, String sagaId, int questId) {
        Saga saga = getSaga(sagaId);
        Quest quest = saga == null ? null : saga.getQuest(questId);
        StatsData data = quest == null ? null : StatsProvider.get(StatsCapability.INSTANCE, player).resolve().orElse(null);
        if (data == null || data.getPlayerQuestData().isSagaLocked(sagaId)) return false;
        if (!data.getPlayerQuestData().markCompleted(sagaId, questId)) return false;
        List<ServerPlayer> party = PartyManager.getAllPartyMembers(player);
        reward(data, saga, quest);
        for (ServerPlayer member : party) {
            if (member == player) continue;
            StatsData md = StatsProvider.get(StatsCapability.INSTANCE, member).resolve().orElse(null);
            if (md != null && md.getPlayerQuestData().markCompleted(sagaId, questId)) reward(md, saga, quest);
        }
        MinecraftForge.EVENT_BUS.post(new DMZEvent.QuestCompletedEvent(player, saga.forPlayer(data.getPlayerQuestData()), quest, party));
        return true;
    }

    private static void reward(StatsData data, Saga saga, Quest quest) {
        data.addTrainingPoints(TpSource.QUEST, quest.getTpReward());
        List<Quest> quests = saga.getQuests();
        if (quests.get(quests.size() - 1) != quest) return;
        boolean next = false;
        for (Saga s : getAllSagas().values()) {
            if (next) {
                data.getPlayerQuestData().unlockSaga(s.getId());
                return;
            }
            next = s == saga;
        }
    }
}
