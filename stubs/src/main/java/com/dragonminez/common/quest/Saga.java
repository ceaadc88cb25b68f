// Stand-in for the host mod: a saga (id, name, order) and its quests in order.
package com.dragonminez.common.quest;

import java.util.ArrayList;
import java.util.List;

public class Saga {
    private final String id;
    private final String name;
    private final int order;
    private final List<Quest> quests = new ArrayList<>();
    private boolean completed;

    public Saga(String id, String name, int order) {
        this.id = id;
        this.name = name;
        this.order = order;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public int getOrder() { return order; }
    public List<Quest> getQuests() { return quests; }
    public boolean isCompleted() { return completed; }

    public Quest getQuest(int questId) {
        for (Quest q : quests) if (q.getId() == questId) return q;
        return null;
    }

    /** A copy marked completed when the player has completed every quest of it. */
    public Saga forPlayer(PlayerQuestData data) {
        Saga copy = new Saga(id, name, order);
        copy.quests.addAll(quests);
        copy.completed = !quests.isEmpty();
        for (Quest q : quests) {
            if (!data.isQuestCompleted(PlayerQuestData.sagaQuestKey(id, q.getId()))) copy.completed = false;
        }
        return copy;
    }
}
