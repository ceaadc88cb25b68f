/*
 * Carries a client request to act on one absorbed-entity entry of the sender's Majin altar, and
 * applies it on the server. The packet holds an altar position, an entry index and an action code;
 * the buffer constructor reads them in the same order toBytes writes them. handle finds the
 * sender's altar in the overworld's MajinBodySavedData. It then either flips the entry between
 * active and guarded, moving its stat bonuses on or off the player, or releases the entry,
 * removing it and spawning its entity type beside the altar in the Majin Body dimension.
 */
package com.valbevo.network;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.dimension.ModDimensions;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkEvent;

public class AltarActionPacket {
    private final BlockPos altarPos;
    private final int entryIndex;
    /**
     * Action code: 0 toggles the entry and 1 releases it; any other value passes the index check
     * and then does nothing.
     */
    private final int actionType;
    
    /**
     * Stat keys cleared under the entry's name whenever its bonuses are withdrawn; all seven are
     * cleared even if the entry's bonus map holds fewer keys.
     */
    private static final String[] ATTRIBUTES = {"STR", "SKP", "RES", "VIT", "PWR", "ENE", "DEF"};

    public AltarActionPacket(BlockPos altarPos, int entryIndex, int actionType) {
        this.altarPos = altarPos;
        this.entryIndex = entryIndex;
        this.actionType = actionType; // 0 = Toggle Ativo/Segurado, 1 = Libertar (Release)
    }

    /**
     * Reads position, index and action in the same order toBytes writes them.
     */
    public AltarActionPacket(FriendlyByteBuf buf) {
        this.altarPos = buf.m_130135_();
        this.entryIndex = buf.readInt();
        this.actionType = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(altarPos);
        buf.writeInt(entryIndex);
        buf.writeInt(actionType);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The lambda runs later on the server thread, so saved data and entities are only touched
        // there.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || player.m_20194_() == null) return;
            
            ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
            if (overworld == null) return;
            
            MajinBodySavedData data = MajinBodySavedData.get(overworld);
            MajinBodySavedData.MajinAltarData altar = data.getAltar(player.m_20148_());
            // The index is checked against the current list before get, so a stale index (for
            // example 5 on a three-entry list) ends handling with nothing changed.
            if (altar == null || entryIndex < 0 || entryIndex >= altar.absorptions.size()) return;
            
            MajinBodySavedData.AbsorbedEntityRecord record = altar.absorptions.get(entryIndex);
            
            LazyOptional<StatsData> optStats = StatsProvider.get(StatsCapability.INSTANCE, player);
            // Stats may be absent; bonusStats then stays null and every stat step below is
            // skipped, while the record itself still changes.
            StatsData statsData = optStats.isPresent() ? optStats.resolve().orElse(null) : null;
            BonusStats bonusStats = statsData != null ? statsData.getBonusStats() : null;
            
            if (actionType == 0) {
                // Toggle status ativo/suspenso
                record.active = !record.active;
                
                // After the flip, false means the entry has just been put under guard.
                if (!record.active) {
                    // Desativando -> limpar bônus do player
                    if (bonusStats != null) {
                        for (String attr : ATTRIBUTES) {
                            bonusStats.clearBonusSplit(attr, record.name);
                        }
                    }
                    player.m_213846_(Component.m_237113_("§6" + record.name + " colocado na guarda do Altar (+2x poder). Atributos suspensos."));
                } else {
                    // Ativando -> Remover guarda e somar bônus normal
                    if (bonusStats != null) {
                        // Re-adds only the keys stored in record.bonuses, each as a split named
                        // after the record.
                        for (Map.Entry<String, Double> entry : record.bonuses.entrySet()) {
                            bonusStats.addBonusSplit(entry.getKey(), record.name, "+", entry.getValue(), true);
                        }
                    }
                    // Despawn guard golem
                    if (record.guardUUID != null) {
                        // The guard lives in the Majin Body level and is looked up there by UUID;
                        // the UUID is cleared even when that level or entity is not found.
                        ServerLevel mdLevel = player.m_20194_().m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
                        if (mdLevel != null) {
                            Entity guard = mdLevel.m_8791_(record.guardUUID);
                            if (guard != null) guard.m_146870_();
                        }
                        record.guardUUID = null;
                    }
                    player.m_213846_(Component.m_237113_("§a" + record.name + " ativado! Fornecendo atributos ao Majin."));
                }
                
                // The client is resynced only when bonuses could actually have changed.
                if (bonusStats != null) {
                    NetworkHandler.sendToPlayer(new StatsSyncS2C(player), player);
                }
                data.m_77762_();
                
            } else if (actionType == 1) {
                // Liberta
                // Entidades ja digeridas por completo nao podem ser expelidas
                long elapsed = overworld.m_46467_() - record.absorbedGameTime;
                // Clamps the multiplier to at least 1, so the division below never divides by zero
                // and a zero or negative value counts as normal speed.
                int speed = Math.max(1, record.speedMultiplier);
                // The threshold in ticks is config minutes times 1200 (20 ticks a second) divided
                // by speed; with 10 minutes and speed 2, an entry older than 6000 ticks is refused
                // and nothing is changed.
                if (elapsed >= ValbeVoConfig.getBioAbsorptionDigestMinutes() * 1200L / speed) {
                    player.m_213846_(Component.m_237113_("§cEsta entidade ja foi digerida permanentemente e nao pode ser expelida!"));
                    return;
                }

                // Primeiro, revoga os bônus por segurança
                if (bonusStats != null) {
                    // Bonuses are withdrawn before the entry is removed, so no split named after
                    // it is left on the player.
                    for (String attr : ATTRIBUTES) {
                        bonusStats.clearBonusSplit(attr, record.name);
                    }
                    NetworkHandler.sendToPlayer(new StatsSyncS2C(player), player);
                }
                
                // Despawn guard golem
                ServerLevel mdLevel = player.m_20194_().m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
                // On this path the guard UUID is cleared only when the Majin Body level was found.
                if (record.guardUUID != null && mdLevel != null) {
                    Entity guard = mdLevel.m_8791_(record.guardUUID);
                    if (guard != null) guard.m_146870_();
                    record.guardUUID = null;
                }
                
                // Removal shifts later entries down by one, so any index the client holds past
                // this one now points one entry further on.
                altar.absorptions.remove(entryIndex);
                data.m_77762_();
                
                player.m_213846_(Component.m_237113_("§c" + record.name + " libertado na dimensao Majin Body!"));
                
                // Spawna o mob original na dimensao Majin Body, sem as flags de absorcao
                if (mdLevel != null && altar.altarPos != null && !record.entityType.isEmpty()) {
                    // An unknown type id yields an empty Optional, and nothing spawns.
                    EntityType.m_20632_(record.entityType).ifPresent(entityType -> {
                        Entity mob = entityType.m_20615_(mdLevel);
                        if (mob != null) {
                            // Remove as flags de absorcao e de invocacao do Majin Body
                            mob.getPersistentData().m_128473_("already_absorbed");
                            mob.getPersistentData().m_128473_("majin_altar_summon");
                            mob.getPersistentData().m_128473_("majin_dimension_guard");
                            mob.getPersistentData().m_128473_("majin_dimension_hostile");
                            
                            // Spawn position next to altar
                            double sx = altar.altarPos.m_123341_() + 3.0;
                            double sy = altar.altarPos.m_123342_() + 1.0;
                            double sz = altar.altarPos.m_123343_() + 3.0;
                            mob.m_6034_(sx, sy, sz);
                            mdLevel.m_7967_(mob);
                        }
                    });
                }
            }
        });
        // Marked handled at once; the queued work has not run yet.
        ctx.get().setPacketHandled(true);
    }
}
