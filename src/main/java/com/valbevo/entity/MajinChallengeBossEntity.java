/*
 * A boss mob for the Majin challenge whose look and stats come from a
 * MajinChallengeConfig.BossConfig through initFromConfig. Its look is kept in synchronized entity
 * data so both sides read the same values. Each server tick it picks a target, preferring the
 * stored challenger, then flies or walks toward it, teleports behind it when far, strikes it when
 * close and fires ki at middle range. Instead of dying, it drops into a downed state at 1 health
 * that stops its attacks and movement and refuses further damage. While downed, a main-hand right
 * click passes it to MajinAbsorptionManager.handleAbsorption, and the look, downed flag, name, ki
 * settings and challenger are saved to and loaded from NBT.
 */
package com.valbevo.entity;

import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.majin.MajinAbsorptionManager;
import com.dragonminez.common.init.entities.ki.KiBlastEntity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Boss do desafio Majin. Aparência configurável via MajinChallengeConfig.
 */
public class MajinChallengeBossEntity extends PathfinderMob {

    /** Chave do boss no config (ex: south_kaioshin) */
    private static final EntityDataAccessor<String> DATA_BOSS_KEY =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    /**
     * Each key here holds one visual setting (model type, three body colors, hair and eye colors,
     * hair id, tentacle flag, scale) or the downed flag; all get defaults in m_8097_ and are
     * overwritten by initFromConfig or by NBT loading.
     */
    private static final EntityDataAccessor<String> DATA_MODEL_TYPE =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_BODY_COLOR_1 =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_BODY_COLOR_2 =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_BODY_COLOR_3 =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_HAIR_COLOR =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_EYE_COLOR =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_HAIR_ID =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_HAS_TENTACLE =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> DATA_SCALE =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DATA_DOWNED =
        SynchedEntityData.m_135353_(MajinChallengeBossEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Name without color codes or the downed suffix, reused to rebuild the nameplate and in the
     * chat hints.
     */
    private String baseDisplayName = "Kaioshin";
    /**
     * Player this boss re-targets on every tick; null when spawned without a challenger.
     */
    private UUID challengerUUID = null;
    /**
     * Damage of each ki blast or fallback beam; initFromConfig floors it at 1.
     */
    private float kiDamage = 20f;
    /**
     * Ticks spent in ki range between ki attacks; nothing in this class sets it except the default
     * and NBT loading.
     */
    private int kiCooldownTicks = 80;
    /**
     * kiTimer and meleeCooldownTimer count up only while the target is in their range and are not
     * reset when it leaves, so progress carries over to the next approach.
     */
    private int kiTimer = 0;
    /**
     * Counts down between teleports; at zero a teleport may fire.
     */
    private int zanzokenTimer = 0;
    private int meleeCooldownTimer = 0;
    /**
     * Game time of the last downed hint, used to throttle the chat messages.
     */
    private long lastDownedHintTick = 0;

    public MajinChallengeBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(false);
    }

    /**
     * Gives every synced key a default; these match the fallbacks in initFromConfig, so a boss
     * with null config fields looks like an unconfigured one.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_BOSS_KEY, "south_kaioshin");
        this.f_19804_.m_135372_(DATA_MODEL_TYPE, "super");
        this.f_19804_.m_135372_(DATA_BODY_COLOR_1, "#F5CBA7");
        this.f_19804_.m_135372_(DATA_BODY_COLOR_2, "#8E44AD");
        this.f_19804_.m_135372_(DATA_BODY_COLOR_3, "#F1C40F");
        this.f_19804_.m_135372_(DATA_HAIR_COLOR, "#FFFFFF");
        this.f_19804_.m_135372_(DATA_EYE_COLOR, "#1B1B1B");
        this.f_19804_.m_135372_(DATA_HAIR_ID, 1);
        this.f_19804_.m_135372_(DATA_HAS_TENTACLE, false);
        this.f_19804_.m_135372_(DATA_SCALE, 1.0f);
        this.f_19804_.m_135372_(DATA_DOWNED, false);
    }

    /**
     * Base attribute values; initFromConfig replaces four of them with clamped config values,
     * while the 64.0 one is kept.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
            .m_22268_(Attributes.f_22276_, 500.0)
            .m_22268_(Attributes.f_22279_, 0.34)
            .m_22268_(Attributes.f_22281_, 30.0)
            .m_22268_(Attributes.f_22284_, 15.0)
            .m_22268_(Attributes.f_22277_, 64.0);
    }

    /**
     * Chasing, striking and strolling are gated on isDownedForAbsorption so a downed boss does
     * none of them, while the look goals stay active; targeting answers attackers first and
     * otherwise picks players.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Combate corpo a corpo, desativado enquanto caído
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.8D, false) {
            // Gated on both start and continue, so an attack already running stops as soon as the
            // boss goes down.
            @Override
            public boolean m_8036_() {
                return !isDownedForAbsorption() && super.m_8036_();
            }
            @Override
            public boolean m_8045_() {
                return !isDownedForAbsorption() && super.m_8045_();
            }
        });
        // Only the start check is gated here, unlike the melee goal.
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 0.9D) {
            @Override public boolean m_8036_() {
                return !isDownedForAbsorption() && super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 24.0f));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    /**
     * Applies one BossConfig entry and clears the downed flag; c must not be null since its fields
     * are read directly, while null string fields fall back to the same defaults as m_8097_.
     * Numbers are clamped: health at least 20, melee damage at least 1, defense at least 0, ki
     * damage at least 1, a scale of zero or less becomes 1, and a move speed of zero or less
     * leaves the attribute unchanged.
     */
    public void initFromConfig(String bossKey, MajinChallengeConfig.BossConfig c, ServerPlayer challenger) {
        this.f_19804_.m_135381_(DATA_BOSS_KEY, bossKey != null ? bossKey : "south_kaioshin");
        this.f_19804_.m_135381_(DATA_MODEL_TYPE, c.modelType != null ? c.modelType : "super");
        this.f_19804_.m_135381_(DATA_BODY_COLOR_1, c.bodyColor1 != null ? c.bodyColor1 : "#F5CBA7");
        this.f_19804_.m_135381_(DATA_BODY_COLOR_2, c.bodyColor2 != null ? c.bodyColor2 : "#8E44AD");
        this.f_19804_.m_135381_(DATA_BODY_COLOR_3, c.bodyColor3 != null ? c.bodyColor3 : "#F1C40F");
        this.f_19804_.m_135381_(DATA_HAIR_COLOR,
            c.hairColor != null ? c.hairColor : "#FFFFFF");
        this.f_19804_.m_135381_(DATA_EYE_COLOR,
            c.eyeColor != null ? c.eyeColor : "#1B1B1B");
        this.f_19804_.m_135381_(DATA_HAIR_ID, c.hairId);
        this.f_19804_.m_135381_(DATA_HAS_TENTACLE, c.hasTentacle);
        this.f_19804_.m_135381_(DATA_SCALE, c.scale > 0 ? c.scale : 1.0f);
        this.f_19804_.m_135381_(DATA_DOWNED, false);
        this.baseDisplayName = c.displayName != null ? c.displayName : "Kaioshin";
        this.m_6593_(Component.m_237113_("§6" + this.baseDisplayName));
        this.m_20340_(true);

        // The attribute base is changed before the current value is set, so both use the same
        // number; for example, a maxHealth of 5 becomes 20 for both.
        double health = Math.max(20.0D, c.maxHealth);
        if (this.m_21051_(Attributes.f_22276_) != null) {
            this.m_21051_(Attributes.f_22276_).m_22100_(health);
        }
        this.m_21153_((float) health);
        if (this.m_21051_(Attributes.f_22281_) != null) {
            this.m_21051_(Attributes.f_22281_).m_22100_(Math.max(1.0D, c.meleeDamage));
        }
        if (this.m_21051_(Attributes.f_22284_) != null) {
            this.m_21051_(Attributes.f_22284_).m_22100_(Math.max(0.0D, c.defense));
        }
        if (this.m_21051_(Attributes.f_22279_) != null && c.moveSpeed > 0) {
            this.m_21051_(Attributes.f_22279_).m_22100_(c.moveSpeed);
        }
        this.kiDamage = (float) Math.max(1.0D, c.kiDamage);

        // The UUID is kept, and saved to NBT, so m_8119_ can look the challenger up again through
        // the server's player list.
        if (challenger != null) {
            this.challengerUUID = challenger.m_20148_();
            this.m_6710_(challenger);
        }
    }

    /**
     * Runs on both sides; the downed branch comes before the client-side return, so its freeze
     * applies on both, and all the AI below runs only on the server.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // While downed, health is pinned at 1 and the target cleared; horizontal velocity is
        // zeroed and only a downward vertical speed is kept, so a boss downed in mid-air falls
        // instead of hovering.
        if (isDownedForAbsorption()) {
            this.m_20242_(false);
            if (this.m_21223_() > 1.0f) {
                this.m_21153_(1.0f);
            }
            this.m_21573_().m_26573_();
            this.m_6710_(null);
            Vec3 vec = this.m_20184_();
            this.m_20256_(new Vec3(0.0, vec.f_82480_ < 0 ? vec.f_82480_ : 0.0, 0.0));
            return;
        }

        if (this.m_9236_().f_46443_) return;
        if (!(this.m_9236_() instanceof ServerLevel level)) return;

        // Target priority: a living challenger in this same level overrides any other target on
        // every tick; if there is still no living target, the player m_45930_ returns within 48
        // blocks is taken when m_5833_ is false for it.
        LivingEntity target = this.m_5448_();
        if (challengerUUID != null) {
            ServerPlayer challenger = level.m_7654_().m_6846_().m_11259_(challengerUUID);
            if (challenger != null && challenger.m_6084_() && challenger.m_9236_() == level && target != challenger) {
                this.m_6710_(challenger);
                target = challenger;
            }
        }
        if (target == null || !target.m_6084_()) {
            Player nearby = level.m_45930_(this, 48.0D);
            if (nearby != null && !nearby.m_5833_()) {
                this.m_6710_(nearby);
                target = nearby;
            }
        }

        // With nothing to chase, the boss drops flight and skips all attacks this tick.
        if (target == null || !target.m_6084_()) {
            this.m_20242_(false);
            return;
        }

        // dy is measured between points at half of each entity's m_20192_ value above its
        // position.
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20186_() + target.m_20192_() * 0.5 - (this.m_20186_() + this.m_20192_() * 0.5);
        double dz = target.m_20189_() - this.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Floored at 0.001 so the pitch stays defined when the target is straight above or below.
        double distXZ = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));

        // Angles are converted from radians with 180/π and the yaw is shifted by -90; a target
        // along +z (dx 0, dz 1) gives 90 and so a yaw of 0. The fields f_20883_ and f_20885_ get
        // the same yaw.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float pitch = (float) -(Mth.m_14136_(dy, distXZ) * (180.0 / Math.PI));
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.m_146926_(pitch);

        // Voa se o alvo estiver no ar, se já estiver no ar ou se o alvo estiver longe; senão anda normalmente
        boolean targetNeedsFly = !target.m_20096_() || dy > 1.2;
        // Flight also starts whenever the target is farther than 5 blocks, even on flat ground,
        // and stays on while the boss is airborne, so it keeps flying until it lands within 5
        // blocks of a grounded target that is no more than 1.2 higher.
        boolean selfInAir = !this.m_20096_();
        if (targetNeedsFly || selfInAir || dist > 5.0) {
            this.m_20242_(true);
            // Fly speed is 1.5 times the speed attribute with a floor of 0.4, then times 1.4
            // beyond 10 blocks; with the default 0.34 that gives 0.51, or about 0.71 when far.
            double flySpeed = Math.max(0.4, this.m_21133_(Attributes.f_22279_) * 1.5);
            if (dist > 10.0) flySpeed *= 1.4;
            // Within 0.8 blocks no push is added, which also avoids dividing by a near-zero
            // distance; each push keeps 40% of the current velocity and adds 60% of the wanted
            // move.
            if (dist > 0.8) {
                Vec3 move = new Vec3(dx / dist, dy / dist, dz / dist).m_82490_(flySpeed);
                this.m_20256_(this.m_20184_().m_82490_(0.4).m_82549_(move.m_82490_(0.6)));
            }
        } else {
            this.m_20242_(false);
        }

        // Zanzoken
        if (zanzokenTimer > 0) {
            zanzokenTimer--;
        } else if (dist > 11.0) {
            // A target farther than 11 blocks triggers a teleport behind it, followed by a wait of
            // 80 ticks plus a random extra drawn with bound 40; the timer only counts down on
            // ticks that have a target.
            zanzokenTimer = 80 + this.f_19796_.m_188503_(40);
            performZanzoken(level, target);
        }

        // Golpe melee
        if (dist <= 2.8) {
            // Within 2.8 blocks a hit lands on every 10th tick spent in range; between 2.8 and 3.5
            // blocks neither melee nor ki fires.
            meleeCooldownTimer++;
            if (meleeCooldownTimer >= 10) {
                meleeCooldownTimer = 0;
                this.m_6674_(InteractionHand.MAIN_HAND);
                this.m_7327_(target);
                level.m_8767_(ParticleTypes.f_123749_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    8, 0.2, 0.2, 0.2, 0.1);
                this.m_5496_(SoundEvents.f_12318_, 1.0f, 1.2f);
                // Knockback pushes the target away from the boss along the horizontal offset, with
                // a small 0.1 upward part, normalized and scaled to 0.35.
                Vec3 kb = new Vec3(dx, 0.1, dz).m_82541_().m_82490_(0.35);
                target.m_5997_(kb.f_82479_, kb.f_82480_, kb.f_82481_);
            }
        }

        // Ataque de ki
        if (dist >= 3.5 && dist <= 36.0) {
            // Ki fires between 3.5 and 36 blocks once kiTimer reaches kiCooldownTicks, which with
            // the default is every 80 ticks spent in that band.
            kiTimer++;
            if (kiTimer >= kiCooldownTicks) {
                kiTimer = 0;
                performKiAttack(level, target);
            }
        }
    }

    /**
     * Moves the boss 1.5 blocks behind where the target faces, at the target's height, with the
     * same particles and sound at the departure and arrival points, then attacks at once. The
     * facing vector is flattened first, so looking up or down does not shift the landing spot
     * vertically.
     */
    private void performZanzoken(ServerLevel level, LivingEntity target) {
        Vec3 look = target.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
        Vec3 behind = target.m_20182_().m_82546_(flat.m_82490_(1.5));
        level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
            20, 0.3, 0.3, 0.3, 0.05);
        this.m_5496_(SoundEvents.f_11863_, 1.0f, 1.3f);
        this.m_6034_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
        level.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
            20, 0.3, 0.3, 0.3, 0.05);
        this.m_5496_(SoundEvents.f_11863_, 1.0f, 1.3f);
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_7327_(target);
    }

    /**
     * Spawns a KiBlastEntity just below the m_20188_ height, aimed at the target's m_146892_
     * point, carrying kiDamage. If anything in that throws, performKiBeamFallback deals the damage
     * directly instead, so the attack still happens.
     */
    private void performKiAttack(ServerLevel level, LivingEntity target) {
        try {
            KiBlastEntity kiBlast = new KiBlastEntity(level, this);
            kiBlast.setupKiBlast(this, kiDamage, 1.7f, 0xFFFF55, 0xFFA500, 1.0f, 1);
            kiBlast.m_6034_(this.m_20185_(), this.m_20188_() - 0.1, this.m_20189_());
            Vec3 dir = target.m_146892_().m_82546_(this.m_146892_()).m_82541_();
            kiBlast.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.9f, 1.0f);
            level.m_7967_(kiBlast);
            this.m_5496_(SoundEvents.f_11913_, 1.0f, 1.5f);
        } catch (Throwable t) {
            performKiBeamFallback(level, target);
        }
    }

    /**
     * Draws a particle line between points 1 block above the boss and the target, then damages the
     * target directly with kiDamage, with no projectile that could miss. The step count is twice
     * the m_82554_ value of start and end, clamped to 5..30: 4 gives 8, 1 gives 5, 20 gives 30.
     * The loop runs steps+1 times so both ends get a particle.
     */
    private void performKiBeamFallback(ServerLevel level, LivingEntity target) {
        Vec3 start = this.m_20182_().m_82520_(0, 1.0, 0);
        Vec3 end = target.m_20182_().m_82520_(0, 1.0, 0);
        Vec3 dir = end.m_82546_(start).m_82541_();
        int steps = Math.min(30, Math.max(5, (int)(start.m_82554_(end) * 2)));
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 p = start.m_82549_(end.m_82546_(start).m_82490_(t));
            level.m_8767_(ParticleTypes.f_123815_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0);
        }
        level.m_8767_(ParticleTypes.f_123813_, end.f_82479_, end.f_82480_, end.f_82481_, 6, 0.2, 0.2, 0.2, 0.02);
        this.m_5496_(SoundEvents.f_11913_, 1.0f, 1.4f);
        // The beam also pushes the boss itself 0.6 toward the target.
        this.m_20256_(dir.m_82490_(0.6));
        target.m_6469_(this.m_269291_().m_269333_(this), kiDamage);
    }

    /**
     * A downed boss never lands a hit, whether this is called from the melee goal, m_8119_ or
     * performZanzoken.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (isDownedForAbsorption()) return false;
        return super.m_7327_(target);
    }

    /**
     * Damage of type DamageTypes.f_268724_, and damage while the persistent flag being_absorbed is
     * set, go to the parent handling unchanged even when the boss is downed.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_276093_(DamageTypes.f_268724_)) {
            return super.m_6469_(source, amount);
        }
        if (this.getPersistentData().m_128471_("being_absorbed")) {
            return super.m_6469_(source, amount);
        }
        // Once downed, every other hit is refused and health is held at 1. The chat hint to the
        // attacking player is sent at most once per 30 game ticks for this boss, counted across
        // all players.
        if (isDownedForAbsorption()) {
            this.m_21153_(1.0f);
            if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof ServerPlayer player) {
                long now = this.m_9236_().m_46467_();
                if (now - lastDownedHintTick >= 30) {
                    lastDownedHintTick = now;
                    player.m_213846_(Component.m_237113_(
                        "§d[Majin] §e" + this.baseDisplayName + " §festá caído com §c1 de vida§f! "
                            + "Use sua §dAbsorção (Habilidade Racial) §fou clique com o §ebotão direito §fnele para absorvê-lo!"));
                }
            }
            return false;
        }
        // A hit that would leave 1 health or less downs the boss instead: at health 10, a hit of 9
        // ends at exactly 1 and downs it, while 8.5 leaves 1.5 and is applied normally. Returning
        // false reports the hit as not taken.
        if (this.m_21223_() - amount <= 1.0f) {
            this.m_21153_(1.0f);
            this.setDownedForAbsorption(true);
            this.m_21573_().m_26573_();
            this.m_6710_(null);
            this.m_20256_(Vec3.f_82478_);
            this.m_6593_(Component.m_237113_("§6" + this.baseDisplayName + " §e[1 HP - Absorva!]"));
            if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    20, 0.4, 0.2, 0.4, 0.05);
                this.m_5496_(SoundEvents.f_12318_, 1.0f, 0.8f);
                if (source.m_7639_() instanceof ServerPlayer p) {
                    p.m_213846_(Component.m_237113_("§d[Majin] §e" + this.baseDisplayName
                        + " §fcaiu no chão com §c1 de vida§f! Use sua §dAbsorção §f(ou clique com botão direito nele) para absorvê-lo!"));
                }
            }
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Only a main-hand click on a downed boss is handled here; on the server it asks
     * MajinAbsorptionManager.handleAbsorption and returns SUCCESS only if that returns true.
     */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && isDownedForAbsorption()) {
            if (!this.m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                if (MajinAbsorptionManager.handleAbsorption(sp, this)) {
                    return InteractionResult.SUCCESS;
                }
            }
            // Otherwise the result from m_19078_ depends on the side, and the click is not passed
            // to the parent handler even when absorption fails.
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }

    /**
     * Saves every synced value plus the fields kept only in this object; the challenger UUID is
     * written only when set, so a boss without one reads back with null.
     */
    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128359_("BossKey", this.getBossKey());
        nbt.m_128359_("ModelType", this.getModelType());
        nbt.m_128359_("BodyColor1", this.getBodyColor1());
        nbt.m_128359_("BodyColor2", this.getBodyColor2());
        nbt.m_128359_("BodyColor3", this.getBodyColor3());
        nbt.m_128359_("HairColor", this.getHairColor());
        nbt.m_128359_("EyeColor", this.getEyeColor());
        nbt.m_128405_("HairId", this.getHairId());
        nbt.m_128379_("HasTentacle", this.hasTentacle());
        nbt.m_128350_("BossScale", this.getBossScale());
        nbt.m_128379_("Downed", this.isDownedForAbsorption());
        nbt.m_128359_("BaseDisplayName", this.baseDisplayName != null ? this.baseDisplayName : "Kaioshin");
        nbt.m_128350_("KiDamage", this.kiDamage);
        nbt.m_128405_("KiCooldownTicks", this.kiCooldownTicks);
        if (challengerUUID != null) {
            nbt.m_128362_("ChallengerUUID", challengerUUID);
        }
    }

    /**
     * Each key is read only if present, so a tag missing some keys keeps the defaults from m_8097_
     * and the field initializers.
     */
    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        if (nbt.m_128441_("BossKey")) this.f_19804_.m_135381_(DATA_BOSS_KEY, nbt.m_128461_("BossKey"));
        if (nbt.m_128441_("ModelType")) this.f_19804_.m_135381_(DATA_MODEL_TYPE, nbt.m_128461_("ModelType"));
        if (nbt.m_128441_("BodyColor1")) this.f_19804_.m_135381_(DATA_BODY_COLOR_1, nbt.m_128461_("BodyColor1"));
        if (nbt.m_128441_("BodyColor2")) this.f_19804_.m_135381_(DATA_BODY_COLOR_2, nbt.m_128461_("BodyColor2"));
        if (nbt.m_128441_("BodyColor3")) this.f_19804_.m_135381_(DATA_BODY_COLOR_3, nbt.m_128461_("BodyColor3"));
        if (nbt.m_128441_("HairColor")) this.f_19804_.m_135381_(DATA_HAIR_COLOR, nbt.m_128461_("HairColor"));
        if (nbt.m_128441_("EyeColor")) this.f_19804_.m_135381_(DATA_EYE_COLOR, nbt.m_128461_("EyeColor"));
        if (nbt.m_128441_("HairId")) this.f_19804_.m_135381_(DATA_HAIR_ID, nbt.m_128451_("HairId"));
        if (nbt.m_128441_("HasTentacle")) this.f_19804_.m_135381_(DATA_HAS_TENTACLE, nbt.m_128471_("HasTentacle"));
        if (nbt.m_128441_("BossScale")) this.f_19804_.m_135381_(DATA_SCALE, nbt.m_128457_("BossScale"));
        if (nbt.m_128441_("Downed")) this.f_19804_.m_135381_(DATA_DOWNED, nbt.m_128471_("Downed"));
        if (nbt.m_128441_("BaseDisplayName")) this.baseDisplayName = nbt.m_128461_("BaseDisplayName");
        if (nbt.m_128441_("KiDamage")) this.kiDamage = nbt.m_128457_("KiDamage");
        if (nbt.m_128441_("KiCooldownTicks")) this.kiCooldownTicks = nbt.m_128451_("KiCooldownTicks");
        if (nbt.m_128403_("ChallengerUUID")) this.challengerUUID = nbt.m_128342_("ChallengerUUID");
    }

    /**
     * These read the synced values, so they work on either side once the data has synced.
     */
    public String getBossKey() { return this.f_19804_.m_135370_(DATA_BOSS_KEY); }
    public String getModelType() { return this.f_19804_.m_135370_(DATA_MODEL_TYPE); }
    public String getBodyColor1() { return this.f_19804_.m_135370_(DATA_BODY_COLOR_1); }
    public String getBodyColor2() { return this.f_19804_.m_135370_(DATA_BODY_COLOR_2); }
    public String getBodyColor3() { return this.f_19804_.m_135370_(DATA_BODY_COLOR_3); }
    public String getHairColor() { return this.f_19804_.m_135370_(DATA_HAIR_COLOR); }
    public String getEyeColor() { return this.f_19804_.m_135370_(DATA_EYE_COLOR); }
    public int getHairId() { return this.f_19804_.m_135370_(DATA_HAIR_ID); }
    public boolean hasTentacle() { return this.f_19804_.m_135370_(DATA_HAS_TENTACLE); }
    public float getBossScale() { return this.f_19804_.m_135370_(DATA_SCALE); }
    public boolean isDownedForAbsorption() { return this.f_19804_.m_135370_(DATA_DOWNED); }
    /**
     * Only changes the flag; the health, target and name changes that go with downing are done in
     * m_6469_.
     */
    public void setDownedForAbsorption(boolean v) { this.f_19804_.m_135381_(DATA_DOWNED, v); }
    public String getBaseDisplayName() { return baseDisplayName; }
}
