/*
 * Installs JSON saga and quest files from the configured custom sagas directory into a world
 * folder once, and reports whether custom sagas are active for that world. Activity is remembered
 * in a static set keyed by normalized absolute path for the running process, and on disk by a
 * marker file in the world folder, so later calls return true at once. A world whose sagas folder
 * already holds any file is left untouched. Each JSON file is routed by copyFileToWorld into
 * either the sagas folder or a per-saga quests subfolder.
 */
package com.valbevo.sagas;

import com.valbevo.BaseFormConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

public class CustomSagasManager {

    /**
     * Read and written only by the synchronized setup method.
     */
    private static final Set<String> ACTIVE_WORLDS = new HashSet<>();

    /**
     * Sets up a new world by installing custom sagas JSON files if applicable.
     */
    public static synchronized boolean setupNewWorldIfApplicable(Path worldPath) {
        if (worldPath == null) return false;

        String worldKey = worldPath.toAbsolutePath().normalize().toString();
        Path markerFile = worldPath.resolve(".custom_sagas_active");

        if (ACTIVE_WORLDS.contains(worldKey) || Files.exists(markerFile)) {
            ACTIVE_WORLDS.add(worldKey);
            return true;
        }

        Path destSagasDir = worldPath.resolve("sagas");
        Path destQuestsDir = worldPath.resolve("quests");

        // Empty folders don't count; only a regular file somewhere under sagas blocks
        // installation, and then false is returned without writing a marker.
        boolean hasExistingSagas = hasAnyFiles(destSagasDir);
        if (hasExistingSagas) {
            return false;
        }

        Path customDirPath = BaseFormConfig.getCustomSagasDir();
        if (customDirPath == null || !Files.exists(customDirPath) || !Files.isDirectory(customDirPath)) {
            return false;
        }

        try {
            Files.createDirectories(destSagasDir);
            Files.createDirectories(destQuestsDir);

            // A failure on one file is printed inside copyFileToWorld and does not stop the walk,
            // so a partial copy still ends in success.
            try (Stream<Path> walk = Files.walk(customDirPath)) {
                walk
                        .filter(Files::isRegularFile)
                        .filter(p -> p.toString().endsWith(".json"))
                        .forEach(srcFile -> copyFileToWorld(customDirPath, srcFile, destSagasDir, destQuestsDir));
            }

            // A failed marker write is ignored; the world is still recorded as active for this
            // process.
            try {
                Files.writeString(markerFile, "active");
            } catch (Exception ignored) {}

            ACTIVE_WORLDS.add(worldKey);
            System.out.println("[ValbeVo] Successfully installed custom sagas into: " + worldKey);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Routes one file by where it sits: e.g. saga_1/a.json goes to quests/saga_1/a.json, and
     * main_saga.json to sagas/main_saga.json. Folder nesting is flattened, and REPLACE_EXISTING
     * lets a later file with the same name overwrite an earlier one.
     */
    private static void copyFileToWorld(Path customRoot, Path srcFile, Path destSagasDir, Path destQuestsDir) {
        try {
            Path parentDir = srcFile.getParent();
            String parentName = parentDir != null ? parentDir.getFileName().toString() : "";
            String fileName = srcFile.getFileName().toString();

            if (parentName.startsWith("saga_")) {
                Path targetDir = destQuestsDir.resolve(parentName);
                Files.createDirectories(targetDir);
                Files.copy(srcFile, targetDir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
            } else if (fileName.endsWith("_saga.json")) {
                Files.copy(srcFile, destSagasDir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // Backslashes become slashes so the split below works with either separator. e.g.
                // saga_2/sub/q.json matches its first saga_ folder, saga_2, and lands in
                // quests/saga_2/q.json.
                String relPath = customRoot.relativize(srcFile).toString().replace('\\', '/');
                if (relPath.contains("saga_")) {
                    String[] parts = relPath.split("/");
                    boolean copiedToQuest = false;
                    // The last part is the file name, so a saga_ match only in the name, such as
                    // x_saga_data.json, falls through to the sagas folder.
                    for (int i = 0; i < parts.length - 1; i++) {
                        if (parts[i].startsWith("saga_")) {
                            Path targetDir = destQuestsDir.resolve(parts[i]);
                            Files.createDirectories(targetDir);
                            Files.copy(srcFile, targetDir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                            copiedToQuest = true;
                            break;
                        }
                    }
                    if (!copiedToQuest) {
                        Files.copy(srcFile, destSagasDir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                    }
                } else {
                    Files.copy(srcFile, destSagasDir.resolve(fileName), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walk errors count as no files, which lets installation go ahead.
     */
    private static boolean hasAnyFiles(Path directory) {
        if (!Files.exists(directory)) {
            return false;
        }
        try (Stream<Path> walk = Files.walk(directory)) {
            return walk.anyMatch(p -> !p.equals(directory) && Files.isRegularFile(p));
        } catch (Exception e) {
            return false;
        }
    }
}
