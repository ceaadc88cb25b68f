/*
 * Lets CustomSagasManager replace the default quest-file creation for a new world.
 */
package com.valbevo.mixin;

import com.valbevo.sagas.CustomSagasManager;

import java.nio.file.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.dragonminez.common.quest.QuestDefaults", remap = false)
public abstract class QuestDefaultsMixin {

    @Inject(method = "createDefaultQuestFiles", at = @At("HEAD"), cancellable = true)
    private static void useCustomQuestsIfPresent(Path worldQuestPath, CallbackInfo ci) {
        try {
            // The parent of the quest path is treated as the world root; a null path or a
            // root-level path leaves the default behaviour alone.
            if (worldQuestPath == null || worldQuestPath.getParent() == null) return;
            Path worldRoot = worldQuestPath.getParent();
            // Default files are skipped only when the custom setup reports it handled the world;
            // on false or on any exception the defaults are still written.
            if (CustomSagasManager.setupNewWorldIfApplicable(worldRoot)) {
                ci.cancel();
            }
        } catch (Exception ignored) {
        }
    }
}
