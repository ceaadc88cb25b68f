/*
 * Turns spawned mobs into altar allies by tagging their persistent data and adding combat goals,
 * and brings defeated ones back later through an in-memory queue. setupAltarMob() writes the tags
 * that isAltarSummon(), getOwnerUUID() and queueRespawn() read back, so the tag keys must match
 * across all four. queueRespawn() records a due tick. tickRespawns() must be called with the
 * server level to spawn the entries whose tick has passed, and spawnRespawnedEntity() rebuilds
 * each mob by calling setupAltarMob() again. For guards it also points the matching absorption
 * record in MajinBodySavedData at the new mob's UUID.
 */
package com.valbevo.dimension;

import com.valbevo.entity.MajinCloneEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;

/**
 * Helper centralizado para entidades invocadas pelo Altar Majin.
 *
 * Responsavel por:
 * - marcar aliados como invocados pelo altar
 * - registrar dono, posicao e nome para respawn
 * - fila de respawn para entidades aliadas absorvidas
 * - verificar se uma entidade e aliada do altar (nao deve atacar outros aliados)
 */
public class AltarSummonHelper {

    /** Entrada na fila de respawn de entidades do altar. */
    public static class RespawnEntry {
        /**
         * Registry id string, parsed again at spawn time; an id that no longer parses drops the
         * entry.
         */
        public final String entityType;
        public final String name;
        public final boolean isGuard;
        public final BlockPos altarPos;
        public final UUID ownerUUID;
        /**
         * Absolute tick, compared in tickRespawns() against the time read from the level, not a
         * delay.
         */
        public final long respawnTick;

        public RespawnEntry(String entityType, String name, boolean isGuard,
                            BlockPos altarPos, UUID ownerUUID, long respawnTick) {
            this.entityType = entityType;
            this.name = name;
            this.isGuard = isGuard;
            this.altarPos = altarPos;
            this.ownerUUID = ownerUUID;
            this.respawnTick = respawnTick;
        }
    }

    // Fila de respawn de entidades do altar
    private static final List<RespawnEntry> RESPAWN_QUEUE = new ArrayList<>();

    /**
     * Verifica se a entidade e uma presenca aliada invocada pelo Altar Majin.
     */
    public static boolean isAltarSummon(Entity entity) {
        // Any one of the three flags counts. setupAltarMob() sets the hostile flag to true for
        // every mob, so each mob it configured passes, guard or not.
        if (entity == null) return false;
        CompoundTag data = entity.getPersistentData();
        return data.m_128471_("majin_altar_summon")
                || data.m_128471_("majin_dimension_guard")
                || data.m_128471_("majin_dimension_hostile");
    }

    /**
     * Retorna o UUID do dono (invocador) da presenca aliada.
     */
    public static UUID getOwnerUUID(Entity entity) {
        if (entity == null) return null;
        CompoundTag data = entity.getPersistentData();
        if (data.m_128403_("owner_uuid")) {
            return data.m_128342_("owner_uuid");
        }
        return null;
    }

    /**
     * Configura uma entidade mob recem-criada pelo altar.
     */
    public static void setupAltarMob(Mob mob, UUID ownerUUID, String name, boolean isGuard,
                                      BlockPos altarPos, String entityType) {
        if (mob == null) {
            return;
        }

        CompoundTag data = mob.getPersistentData();
        // These keys are read back by isAltarSummon(), getOwnerUUID() and queueRespawn(); renaming
        // one here breaks the ally check and the respawn data.
        data.m_128379_("majin_altar_summon", true);
        data.m_128379_("majin_dimension_guard", isGuard);
        data.m_128379_("majin_dimension_hostile", true);
        data.m_128379_("is_guard", isGuard);
        if (ownerUUID != null) data.m_128362_("owner_uuid", ownerUUID);
        // Without a position no altar_pos keys are written, and queueRespawn() then falls back to
        // where the mob stands when it is queued.
        if (altarPos != null) {
            data.m_128405_("altar_pos_x", altarPos.m_123341_());
            data.m_128405_("altar_pos_y", altarPos.m_123342_());
            data.m_128405_("altar_pos_z", altarPos.m_123343_());
        }
        data.m_128359_("altar_entity_name", name);
        data.m_128359_("altar_entity_type", entityType);

        mob.m_6593_(Component.m_237113_(name));
        mob.m_20340_(true);
        mob.m_21557_(false);
        mob.m_21530_();

        if (mob.m_21051_(Attributes.f_22276_) != null) {
            mob.m_21153_(mob.m_21233_());
        }

        // Adiciona goals de ataque padrao
        if (mob instanceof PathfinderMob pathfinderMob) {
            // Melee goal at priority 1; only non-guards also get the stroll goal, so no wandering
            // goal is added to guards here.
            mob.f_21345_.m_25352_(1, new MeleeAttackGoal(pathfinderMob, 1.35, false));
            if (!isGuard) {
                mob.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(pathfinderMob, 0.9));
            }
        }

        // Adiciona target para jogadores, exceto o dono
        mob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(mob,
                Player.class, 10, true, false,
                target -> {
                    if (target == null) return false;
                    // The owner is spared only when one was given; with a null owner every player
                    // is a valid target.
                    if (ownerUUID != null && target.m_20148_().equals(ownerUUID)) return false;
                    return true;
                }
        ));

        // Adiciona target para mobs que nao pertencem ao altar
        mob.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(mob,
                Mob.class, 10, true, false,
                target -> {
                    // Excluding altar summons keeps allies, including respawned ones, from
                    // fighting each other; clones are excluded by type instead of by tag.
                    if (target == null) return false;
                    // Nunca atacar entidades invocadas pelo altar
                    if (isAltarSummon(target)) return false;
                    // Nunca atacar outros MajinCloneEntity
                    if (target instanceof MajinCloneEntity) return false;
                    return true;
                }
        ));
    }

    /**
     * Enfileira a entidade para respawn apos derrota.
     */
    public static void queueRespawn(LivingEntity entity, long respawnTick) {
        if (entity == null) return;
        CompoundTag data = entity.getPersistentData();

        String entityType = data.m_128461_("altar_entity_type");
        String name = data.m_128461_("altar_entity_name");
        // Either flag marks a guard, so an entity tagged only as a dimension guard still respawns
        // beside the altar.
        boolean isGuard = data.m_128471_("is_guard") || data.m_128471_("majin_dimension_guard");
        UUID ownerUUID = data.m_128403_("owner_uuid") ? data.m_128342_("owner_uuid") : null;

        BlockPos altarPos;
        // Only the x key is checked; the y and z reads rely on setupAltarMob() writing all three
        // together.
        if (data.m_128441_("altar_pos_x")) {
            altarPos = new BlockPos(
                    data.m_128451_("altar_pos_x"),
                    data.m_128451_("altar_pos_y"),
                    data.m_128451_("altar_pos_z")
            );
        } else {
            // With no stored altar position, the entity's own block position becomes the respawn
            // centre.
            altarPos = entity.m_20183_();
        }

        // Empty strings mean the keys were never written; the type then comes from the entity's
        // registry key and the name from the entity itself.
        if (entityType.isEmpty()) {
            // Tenta recuperar o tipo pelo registro do Minecraft
            entityType = EntityType.m_20613_(entity.m_6095_()).toString();
        }
        if (name.isEmpty()) {
            name = entity.m_7755_().getString();
        }

        // Locked because tickRespawns() iterates and removes entries under the same lock.
        synchronized (RESPAWN_QUEUE) {
            RESPAWN_QUEUE.add(new RespawnEntry(entityType, name, isGuard, altarPos, ownerUUID, respawnTick));
        }
    }

    /**
     * Processa a fila de respawn de entidades.
     */
    public static void tickRespawns(ServerLevel level, MajinBodySavedData data) {
        if (level == null) return;
        // respawnTick must be on the same clock as this value. For example, an entry queued at
        // 1000 with a 600-tick delay has respawnTick 1600 and waits until this reads 1600 or more.
        long currentTick = level.m_46467_();

        synchronized (RESPAWN_QUEUE) {
            Iterator<RespawnEntry> it = RESPAWN_QUEUE.iterator();
            while (it.hasNext()) {
                RespawnEntry entry = it.next();
                if (currentTick >= entry.respawnTick) {
                    // The entry is removed through the iterator before spawning, so a failed spawn
                    // drops it instead of retrying each tick. Entries not yet due stay queued.
                    it.remove();
                    spawnRespawnedEntity(level, data, entry);
                }
            }
        }
    }

    /**
     * Spawna uma entidade respawnada pela fila.
     */
    private static void spawnRespawnedEntity(ServerLevel level, MajinBodySavedData data, RespawnEntry entry) {
        // A type id that fails to parse, or one that names a non-Mob entity, is discarded
        // silently.
        var entityTypeOptional = EntityType.m_20632_(entry.entityType);
        if (entityTypeOptional.isEmpty()) {
            return;
        }

        Entity spawned = entityTypeOptional.get().m_20615_(level);
        if (!(spawned instanceof Mob mob)) {
            return;
        }

        double x, y, z;
        // Guards reappear next to the altar block at the fixed offset +1.5, +1, +1.5.
        if (entry.isGuard) {
            x = entry.altarPos.m_123341_() + 1.5;
            y = entry.altarPos.m_123342_() + 1.0;
            z = entry.altarPos.m_123343_() + 1.5;
        } else {
            // Aliados respawnam em posicao aleatoria orbital
            double angle = Math.toRadians(level.f_46441_.m_188503_(360));
            // The angle is a random whole number of degrees, and the distance is 6 plus a random
            // whole number of blocks. For example, 90 degrees with a roll of 4 gives distance 10,
            // so x = altarX + 0.5 and z = altarZ + 10.5, one block above the altar.
            double dist = 6.0 + level.f_46441_.m_188503_(16);
            x = entry.altarPos.m_123341_() + 0.5 + Math.cos(angle) * dist;
            y = entry.altarPos.m_123342_() + 1.0;
            z = entry.altarPos.m_123343_() + 0.5 + Math.sin(angle) * dist;
        }

        mob.m_6034_(x, y, z);
        // Re-running the setup restores the tags, name and goals on the fresh mob, so it can be
        // queued again when it is defeated.
        setupAltarMob(mob, entry.ownerUUID, entry.name, entry.isGuard, entry.altarPos, entry.entityType);
        level.m_7967_(mob);

        // Atualiza o registro no MajinBodySavedData
        if (entry.isGuard && data != null && entry.ownerUUID != null) {
            MajinBodySavedData.MajinAltarData altarData = data.getAltar(entry.ownerUUID);
            if (altarData != null) {
                for (MajinBodySavedData.AbsorbedEntityRecord record : altarData.absorptions) {
                    // The first record whose name appears inside the entry name wins. For example,
                    // a record named Boo matches an entry named Guarda Boo, and an empty record
                    // name matches any entry. Its guardUUID is replaced with the new mob's UUID
                    // and the saved data is updated before the loop ends.
                    if (entry.name.contains(record.name)) {
                        record.guardUUID = mob.m_20148_();
                        data.m_77762_();
                        break;
                    }
                }
            }
        }
    }
}
