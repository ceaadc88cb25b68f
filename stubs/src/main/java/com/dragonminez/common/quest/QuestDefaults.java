// Stand-in for the host mod: the default quests and the quest files written for a new world.
package com.dragonminez.common.quest;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class QuestDefaults {

    public static Quest defaultQuest(String sagaId, String sagaName, int order, int n) {
        // The main story's finale goes by its name; the other default quests by their number.
        String key = "buu_saga".equals(sagaId) && n == 34 ? "34_destroy_kid_buu" : String.valueOf(n);
        return new Quest(n, key, sagaName + " - Quest " + n, 100 * (order + 1));
    }

    /** Writes quests/<sagaId>/<key>.json for each default quest not yet there. */
    public static void createDefaultQuestFiles(Path questsDir) {
        try {
            for (int i = 0; i < SagaDefaults.DEFAULTS.length; i++) {
                String sagaId = (String) SagaDefaults.DEFAULTS[i][0];
                Path dir = questsDir.resolve(sagaId);
                Files.createDirectories(dir);
                for (int n = 1; n <= (Integer) SagaDefaults.DEFAULTS[i][2]; n++) {
                    Quest q = defaultQuest(sagaId, (String) SagaDefaults.DEFAULTS[i][1], i, n);
                    Path file = dir.resolve(q.getKey() + ".json");
                    if (Files.exists(file)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", q.getId());
                    o.addProperty("title", q.getTitle());
                    o.addProperty("tpReward", q.getTpReward());
                    Files.writeString(file, o.toString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
