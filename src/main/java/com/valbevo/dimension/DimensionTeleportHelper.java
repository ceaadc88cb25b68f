package com.valbevo.dimension;

import com.valbevo.entity.MajinCloneEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Gerencia o retorno do corpo do jogador a partir do clone Majin.
 */
public class DimensionTeleportHelper {

    /**
     * Remove o clone e retorna o corpo real do jogador para a posição atual do clone.
     * Sem clone ativo, o jogador volta ao spawn do overworld.
     */
    public static void exitMajinBody(ServerPlayer player, String returnReason) {
        if (player == null || player.m_20194_() == null) return;

        MajinCloneEntity clone = MajinCloneEntity.ACTIVE_CLONES.get(player.m_20148_());
        // A clone that is present but no longer alive takes the overworld fallback path.
        if (clone != null && clone.m_6084_()) {
            ServerLevel cloneLevel = (ServerLevel) clone.m_9236_();
            // Position and rotation are read before the clone is discarded.
            Vec3 returnPos = clone.m_20182_();
            float cloneYaw = clone.m_146908_();
            float clonePitch = clone.m_146909_();

            // Remove o clone
            clone.m_142687_(Entity.RemovalReason.DISCARDED);
            // Removing the map entry makes a repeated call take the fallback path instead of
            // finding a discarded clone.
            MajinCloneEntity.ACTIVE_CLONES.remove(player.m_20148_());

            // CRITICO: teleporta o corpo real do jogador (nao o clone) para o ponto de retorno
            player.m_8999_(cloneLevel,
                    returnPos.f_82479_,
                    returnPos.f_82480_,
                    returnPos.f_82481_,
                    cloneYaw,
                    clonePitch);

            // The message is optional, and a null or empty reason sends nothing.
            if (returnReason != null && !returnReason.isEmpty()) {
                player.m_213846_(Component.m_237113_(returnReason));
            }
        } else {
            // Fallback: volta ao spawn do overworld se nao houver clone
            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            BlockPos spawnPos = overworld.m_220360_();
            // Adding 0.5 centres the player on the spawn block. Facing is reset to zero.
            player.m_8999_(overworld,
                    spawnPos.m_123341_() + 0.5,
                    spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5,
                    0.0f, 0.0f);
            // In this path, this fixed message is sent and returnReason is ignored.
            player.m_213846_(Component.m_237113_("§cSeu clone não foi encontrado. Você retornou ao ponto central!"));
        }
    }
}
