/*
 * Hooks the server handler for the character-creation packet at its start and at its end. At the
 * start, a player who cannot take an exclusive class is refused and creation is cancelled.
 * Otherwise absorptions are cleared, the server's evil-majin context is set, and the class and
 * roster entries are recorded. At the end, the context is reset to false and the war alignment is
 * synced. The context set at the start therefore covers the original handler's body.
 */
package com.valbevo.mixin;

import com.valbevo.AbsorptionClearHelper;
import com.valbevo.ClassLimitManager;
import com.valbevo.PlayerRosterTracker;
import com.valbevo.majin.IMajinCharacter;
import com.valbevo.majin.MajinFormSwapper;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.OpenRecustomizeS2C;
import com.dragonminez.common.stats.StatsData;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = com.dragonminez.common.network.C2S.CreateCharacterC2S.class, remap = false)
public abstract class CreateCharacterC2SMixin {

    @Shadow private String className;
    @Shadow private String raceName;

    @Inject(method = "lambda$handle$1", at = @At("HEAD"), cancellable = true)
    private static void onCreateCharacter(com.dragonminez.common.network.C2S.CreateCharacterC2S msg,
                                           ServerPlayer player,
                                           StatsData statsData,
                                           CallbackInfo ci) {
        if (msg == null || player == null) return;

        // The packet's private fields are read through the mixin's shadows by casting the message
        // via Object.
        CreateCharacterC2SMixin self = (CreateCharacterC2SMixin) (Object) msg;
        String cls = self.className;
        String race = self.raceName;

        // === VERIFICACAO DE CLASSE EXCLUSIVA ===
        if (cls != null && !ClassLimitManager.canPlayerTakeClass(player, cls)) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "§c[Classe Especial] Impossivel escolher esta classe! Ela ja foi selecionada por outro jogador. Escolha outra classe para continuar."));
            NetworkHandler.sendToPlayer(new OpenRecustomizeS2C(), player);
            ci.cancel();
            return;
        }

        // === LIMPAR ABSORCOES ===
        AbsorptionClearHelper.clearAllAbsorptions(player);

        // === ATUALIZAR CONTEXTO EVIL DO MAJIN ===
        if (statsData != null && statsData.getCharacter() instanceof IMajinCharacter mj) {
            MajinFormSwapper.setServerEvilContext(
                    "majin".equalsIgnoreCase(race) && mj.isEvilMajin());
        }

        // === REGISTRAR CLASSE ===
        if (cls != null) {
            // The class is recorded at the start, so the exclusive claim exists before the
            // original handler applies the character.
            ClassLimitManager.recordPlayerClass(player, cls);
        }

        // === REGISTRAR ROSTER ===
        if (race != null && cls != null) {
            PlayerRosterTracker.recordCreatedPlayer(player, race, cls);
        }
    }

    @Inject(method = "lambda$handle$1", at = @At("TAIL"))
    private static void onCreateCharacterTail(com.dragonminez.common.network.C2S.CreateCharacterC2S msg,
                                               ServerPlayer player,
                                               StatsData statsData,
                                               CallbackInfo ci) {
        // === LIMPAR CONTEXTO EVIL DO MAJIN ===
        MajinFormSwapper.setServerEvilContext(false);

        //Sincronizar o alinhamento da guerra
        if (player != null) {
            com.valbevo.war.WarTeamManager.syncAlignment(player);
        }
    }
}
