/*
 * Runs at the start of the UpdateCharacterC2S handler lambda to enforce special class limits
 * through ClassLimitManager. If the requested class is refused for this player, a message is
 * built, an OpenRecustomizeS2C packet is sent to the player, and the update is cancelled. If it is
 * accepted, the class is recorded in ClassLimitManager and PlayerRosterTracker, and
 * WarTeamManager.syncAlignment then runs for the player.
 */
package com.valbevo.mixin;

import com.valbevo.ClassLimitManager;
import com.valbevo.PlayerRosterTracker;
import com.valbevo.war.WarTeamManager;
import com.dragonminez.common.network.C2S.UpdateCharacterC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.OpenRecustomizeS2C;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = UpdateCharacterC2S.class, remap = false)
public abstract class UpdateCharacterC2SMixin {

    /**
     * Shadows the packet's className field so the static handler can read it from msg.
     */
    @Shadow private String className;

    @Inject(method = "lambda$handle$0", at = @At("HEAD"), cancellable = true)
    private static void onUpdateCharacter(UpdateCharacterC2S msg, ServerPlayer player, StatsData stats, CallbackInfo ci) {
        if (msg == null || player == null) {
            return;
        }

        // The cast through Object works because the mixin is merged into UpdateCharacterC2S, so
        // msg carries the shadowed field.
        String className = ((UpdateCharacterC2SMixin) (Object) msg).className;
        // A null className skips both the limit check and the recording.
        if (className != null && !ClassLimitManager.canPlayerTakeClass(player, className)) {
            player.m_213846_(Component.m_237113_("§c[Special Class] Cannot select this class! It has already been taken by another player. Choose a different class to continue."));
            NetworkHandler.sendToPlayer(new OpenRecustomizeS2C(), player);
            ci.cancel();
            return;
        }

        if (className != null) {
            ClassLimitManager.recordPlayerClass(player, className);
            // The race name falls back to an empty string when stats or character are missing.
            PlayerRosterTracker.recordCreatedPlayer(player, stats != null && stats.getCharacter() != null ? stats.getCharacter().getRaceName() : "", className);
        }
        // Runs for every non-null message and player, including when className is null.
        WarTeamManager.syncAlignment(player);
    }
}
