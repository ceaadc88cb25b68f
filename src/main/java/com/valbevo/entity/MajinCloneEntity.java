/*
 * A pathfinding mob tied to one player by UUID. initFromOwner, or loading from a tag, records the
 * owner, registers the clone in ACTIVE_CLONES and forces the chunk it stands in. The overridden
 * per-update method moves that forced chunk as the clone walks and pulls nearby enemies onto it.
 * Removal and death unforce the chunk and drop the map entry, and death also deals Float.MAX_VALUE
 * damage to the owner if that owner is online. The owner's UUID and name are kept both in fields
 * and in synced data entries, and the getters prefer the synced copies.
 */
package com.valbevo.entity;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Clone vinculado ao jogador. Mantem o proprio chunk carregado e atrai mobs hostis.
 *
 * Quando o clone morre, o DONO tambem morre.
 */
public class MajinCloneEntity extends PathfinderMob {

    /** Mapa global owner-UUID → clone ativo. Usado para encontrar o clone do jogador sem scan de entidades. */
    public static final Map<UUID, MajinCloneEntity> ACTIVE_CLONES = new ConcurrentHashMap<>();

    /**
     * Synced copy of the owner UUID. It stays an empty Optional until initFromOwner or a loaded
     * tag sets it, and getOwnerUUID treats empty as "fall back to the field".
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_UUID =
            SynchedEntityData.m_135353_(MajinCloneEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<String> DATA_OWNER_NAME =
            SynchedEntityData.m_135353_(MajinCloneEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Stays null until initFromOwner or a tag with ownerUUID sets it; while it is null, no map
     * entry is written or removed and death does not reach any player.
     */
    private UUID ownerUUID;
    private String ownerName = "";
    /** Coordenada do chunk forçado (evita recalcular todo tick quando a posição não mudou). */
    private ChunkPos forcedChunk = null;

    public MajinCloneEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // These defaults, an empty Optional and "", are exactly the values the two getters treat
        // as unset.
        this.f_19804_.m_135372_(DATA_OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(DATA_OWNER_NAME, "");
    }

    /**
     * The built result is what EntityAttributeEvents registers for MAJIN_CLONE; these are base
     * values that initFromOwner later overrides for max health and armor.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 18.0)
                .m_22268_(Attributes.f_22284_, 20.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers run first, so melee at 1 takes precedence over strolling at 2 and looking
        // around at 3 and 4; the second selector holds only HurtByTargetGoal.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.4, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    /**
     * Health and armor become twice the owner's, with floors: an owner max health of 20 gives 40,
     * one of 8 gives max(20, 16) = 20; armor of 7 gives 14, armor of 0 gives the floor of 10.
     */
    public void initFromOwner(ServerPlayer owner) {
        this.ownerUUID = owner.m_20148_();
        this.ownerName = owner.m_7755_().getString();
        this.f_19804_.m_135381_(DATA_OWNER_UUID, Optional.of(ownerUUID));
        this.f_19804_.m_135381_(DATA_OWNER_NAME, ownerName);
        this.m_6593_(Component.m_237113_("Clone de " + ownerName));
        this.m_20340_(true);

        // Dobra os status do dono para o clone (com valores minimos)
        double ownerMaxHp = Math.max(20.0, owner.m_21233_() * 2.0);
        // Each attribute instance is looked up and null-checked before its base value is set;
        // health is then filled to the new maximum.
        if (this.m_21051_(Attributes.f_22276_) != null)
            this.m_21051_(Attributes.f_22276_).m_22100_(ownerMaxHp);
        this.m_21153_((float) ownerMaxHp);
        double ownerArmor = Math.max(10.0, owner.m_21230_() * 2.0);
        if (this.m_21051_(Attributes.f_22284_) != null)
            this.m_21051_(Attributes.f_22284_).m_22100_(ownerArmor);

        // put replaces any earlier clone for the same owner in the map; the older clone stays in
        // the world but can no longer be found through the map.
        ACTIVE_CLONES.put(ownerUUID, this);
        forceChunk();
    }

    /**
     * Mantem o chunk atual forçado e, a cada segundo, faz mobs hostis
     * proximos sem alvo (e com visao do clone) mirarem no clone.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // All chunk and targeting work is server-only: it returns unless f_46443_ is false and the
        // level is a ServerLevel.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        ChunkPos current = new ChunkPos(this.m_20183_());
        // When the position's chunk differs from the stored one, the old chunk is released before
        // the new one is forced, so each clone holds at most one forced chunk.
        if (forcedChunk == null || !forcedChunk.equals(current)) {
            unforceChunk();
            forcedChunk = current;
            serverLevel.m_8602_(forcedChunk.f_45578_, forcedChunk.f_45579_, true);
        }

        // Runs when f_19797_ is a multiple of 20, scanning the bounding box grown by 16 blocks;
        // only Enemy mobs with no current target that pass the m_142582_ check are retargeted.
        if (this.f_19797_ % 20 == 0) {
            AABB area = this.m_20191_().m_82400_(16.0);
            for (Mob mob : serverLevel.m_45976_(Mob.class, area)) {
                if (mob instanceof Enemy && mob.m_5448_() == null && mob.m_142582_(this)) {
                    mob.m_6710_(this);
                }
            }
        }
    }

    public void forceChunk() {
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Overwrites forcedChunk without releasing a previously stored chunk.
        this.forcedChunk = new ChunkPos(this.m_20183_());
        serverLevel.m_8602_(forcedChunk.f_45578_, forcedChunk.f_45579_, true);
    }

    /**
     * A second call finds forcedChunk null and does nothing, so death and removal can both call
     * it.
     */
    public void unforceChunk() {
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (forcedChunk != null) {
            serverLevel.m_8602_(forcedChunk.f_45578_, forcedChunk.f_45579_, false);
            forcedChunk = null;
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        unforceChunk();
        // The two-argument remove deletes the entry only if it still maps to this clone, so a
        // newer clone of the same owner keeps its entry.
        if (ownerUUID != null) ACTIVE_CLONES.remove(ownerUUID, this);
        super.m_142687_(reason);
    }

    // ─── Morte do Clone ───────────────────────────────────────────────────

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // The chunk is released after the superclass death handling, before the owner checks, so
        // it is released even when no owner is set.
        unforceChunk();

        if (this.m_9236_().f_46443_ || ownerUUID == null) return;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        ACTIVE_CLONES.remove(ownerUUID, this);

        // A morte do clone mata o dono, se ele estiver online e vivo.
        ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(ownerUUID);
        if (owner != null && owner.m_6084_()) {
            // The flag is written before the damage call, so it is already on the owner's
            // persistent data while that damage is processed.
            owner.getPersistentData().m_128379_("clone_killed_owner", true);
            // Float.MAX_VALUE with the clone's own damage source is meant to overwhelm any
            // remaining health.
            owner.m_6469_(source, Float.MAX_VALUE);
            owner.m_213846_(Component.m_237113_(
                    "\u00a7cSeu clone foi morto no mundo normal! Voce morreu junto com ele."
            ));
        }
    }

    // ─── Persistência NBT ─────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The UUID key is written only when known; the name key is always written, as "" when the
        // field is null.
        if (ownerUUID != null) tag.m_128362_("ownerUUID", ownerUUID);
        tag.m_128359_("ownerName", ownerName != null ? ownerName : "");
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A loaded clone with an owner re-enters ACTIVE_CLONES and forces its chunk again, the
        // same as after initFromOwner.
        if (tag.m_128403_("ownerUUID")) {
            this.ownerUUID = tag.m_128342_("ownerUUID");
            this.f_19804_.m_135381_(DATA_OWNER_UUID, Optional.of(ownerUUID));
        }
        this.ownerName = tag.m_128461_("ownerName");
        this.f_19804_.m_135381_(DATA_OWNER_NAME, ownerName);
        if (ownerUUID != null) {
            ACTIVE_CLONES.put(ownerUUID, this);
            forceChunk();
        }
    }

    public UUID getOwnerUUID() {
        // Returns the synced UUID when present, otherwise the field, which may be null.
        return f_19804_.m_135370_(DATA_OWNER_UUID).orElse(ownerUUID);
    }

    public String getOwnerName() {
        String s = f_19804_.m_135370_(DATA_OWNER_NAME);
        // A null or empty synced name counts as unset and falls back to the field.
        return s != null && !s.isEmpty() ? s : ownerName;
    }
}
