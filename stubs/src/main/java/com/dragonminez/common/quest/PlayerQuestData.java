// Stand-in for the host mod: a player's quest progress (accepted, completed, unlocked sagas) and party.
package com.dragonminez.common.quest;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerQuestData {
    private final Set<String> completedQuestIds = new LinkedHashSet<>();
    private final Set<String> acceptedQuestIds = new LinkedHashSet<>();
    private final Set<String> unlockedSagas = new LinkedHashSet<>();
    private final Set<UUID> partyMemberIds = new LinkedHashSet<>();

    /** Key of a quest in the progress sets, e.g. "frieza_saga:16" or "buu_saga:34_destroy_kid_buu". */
    public static String sagaQuestKey(String sagaId, int questId) {
        Saga saga = QuestRegistry.getSaga(sagaId);
        Quest quest = saga == null ? null : saga.getQuest(questId);
        return sagaId + ":" + (quest == null ? String.valueOf(questId) : quest.getKey());
    }

    public Set<String> getCompletedQuestIds() { return completedQuestIds; }
    public Set<String> getAcceptedQuestIds() { return acceptedQuestIds; }
    public boolean isQuestCompleted(String key) { return completedQuestIds.contains(key); }

    /** The first saga is always open; later ones open when the saga before them is finished. */
    public boolean isSagaLocked(String sagaId) {
        Saga saga = QuestRegistry.getSaga(sagaId);
        if (saga == null) return true;
        return !unlockedSagas.contains(saga.getId()) && QuestRegistry.isLockedByDefault(saga);
    }

    public void unlockSaga(String sagaId) { unlockedSagas.add(sagaId); }

    /** Records the quest as completed; false if it already was. */
    public boolean markCompleted(String sagaId, int questId) {
        String key = sagaQuestKey(sagaId, questId);
        acceptedQuestIds.remove(key);
        return completedQuestIds.add(key);
    }

    public boolean isInParty() { return !partyMemberIds.isEmpty(); }
    public Set<UUID> getPartyMemberIds() { return partyMemberIds; }
}
