// Stand-in for the host mod: one quest of a saga (number, key, title, TP reward).
package com.dragonminez.common.quest;

public class Quest {
    private final int id;
    private final String title;
    private final int tpReward;
    /** The quest's name in its saga (its file name), e.g. "16" or "34_destroy_kid_buu". */
    private final String key;

    public Quest(int id, String key, String title, int tpReward) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.tpReward = tpReward;
    }

    public int getId() { return id; }
    public String getKey() { return key; }
    public String getTitle() { return title; }
    public int getTpReward() { return tpReward; }
}
