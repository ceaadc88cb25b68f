// Stand-in for the host mod: the default saga table and the saga files written for a new world.
package com.dragonminez.common.quest;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class SagaDefaults {
    /** id, name, quest count; the row index is the saga order. */
    public static final Object[][] DEFAULTS = {
        {"classic_saga", "Classic Saga", 5},
        {"saiyan_saga", "Saiyan Saga", 4},
        {"frieza_saga", "Frieza Saga", 16},
        {"android_saga", "Android Saga", 15},
        {"buu_saga", "Buu Saga", 35},
    };

    /** Writes sagas/<id>.json for each default saga not yet there. */
    public static void createDefaultSagaFiles(Path sagasDir) {
        try {
            Files.createDirectories(sagasDir);
            for (int i = 0; i < DEFAULTS.length; i++) {
                Path file = sagasDir.resolve(DEFAULTS[i][0] + ".json");
                if (Files.exists(file)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", (String) DEFAULTS[i][0]);
                o.addProperty("name", (String) DEFAULTS[i][1]);
                o.addProperty("order", i);
                Files.writeString(file, o.toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
