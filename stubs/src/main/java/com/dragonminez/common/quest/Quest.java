// Stand-in for the host mod: one quest of a saga (number, title, TP reward).
package com.dragonminez.common.quest;

public class Quest {
    private final int id;
    private final String sagaId;
    private final String title;
    private final int tpReward;

    public Quest(int id, String sagaId, String title, int tpReward) {
        this.id = id;
        this.sagaId = sagaId;
        this.title = title;
        this.tpReward = tpReward;
    }

    public int getId() { return id; }
    public String getSagaId() { return sagaId; }
    public String getTitle() { return title; }
    public int getTpReward() { return tpReward; }
}
