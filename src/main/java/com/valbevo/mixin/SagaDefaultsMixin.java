package com.valbevo.mixin;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.sagas.CustomSagasManager;

import java.nio.file.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin on SagaDefaults to intercept saga file creation and use custom sagas.
 *
 * We intercept SagaDefaults.createDefaultSagaFiles() to:
 * 1. If the feature is disabled: do nothing (use defaults)
 * 2. Otherwise delegate to CustomSagasManager; when it reports that custom sagas
 *    were applied, the original default creation is cancelled
 */
@Mixin(targets = "com.dragonminez.common.quest.SagaDefaults", remap = false)
@SuppressWarnings("unused")
public abstract class SagaDefaultsMixin {

    @Inject(method = "createDefaultSagaFiles", at = @At("HEAD"), cancellable = true)
    private static void useCustomSagasIfPresent(Path guideDir, CallbackInfo ci) {
        // Any exception leaves ci uncancelled, so a failure always falls back to the original
        // defaults instead of aborting creation.
        try {
            if (!ValbeVoConfig.isAutoSagasEnabled()) {
                return; // Feature disabled — use defaults
            }

            // With no parent directory there is nothing to pass on, so the defaults are kept.
            if (guideDir == null || guideDir.getParent() == null) {
                return; // Invalid guideDir — skip
            }

            // The parent of guideDir is handed to the manager, and only its true result cancels
            // the default saga file creation.
            boolean customSagasUsed = CustomSagasManager.setupNewWorldIfApplicable(guideDir.getParent());

            if (customSagasUsed) {
                ci.cancel(); // Custom sagas were applied — skip original defaults
            }
            // If customSagasUsed == false, let the original defaults be created
        } catch (Exception e) {
            // Graceful failure — don't cancel, let defaults be created normally
        }
    }
}
