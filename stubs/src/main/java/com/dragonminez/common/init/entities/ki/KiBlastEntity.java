// Stand-in for the host mod: a ki blast that flies straight, hurts and knocks back the first living entity it meets.
package com.dragonminez.common.init.entities.ki;

import com.dragonminez.server.events.players.combat.KnockbackHelper;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class KiBlastEntity extends Projectile {
    public static final EntityType<KiBlastEntity> TYPE =
            EntityType.Builder.<KiBlastEntity>m_20704_(KiBlastEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f).m_20712_("ki_blast");
    public static final int MAX_LIFE_TICKS = 100;

    private float damage = 1.0f;
    private float size = 1.0f;
    private float knockback = 1.0f;

    public KiBlastEntity(EntityType<? extends KiBlastEntity> type, Level level) {
        super(type, level);
    }

    public KiBlastEntity(Level level, LivingEntity owner) {
        this(TYPE, level);
        setOwner(owner);
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.1, owner.m_20189_());
    }

    public void setupKiBlast(LivingEntity owner, float damage, float size, int color, int borderColor, float knockback, int kiType) {
        setOwner(owner);
        this.damage = damage;
        this.size = size;
        this.knockback = knockback;
    }

    /** Flies without drag; the first living entity (not the owner) within reach is hit and the blast ends. */
    @Override
    public void m_8119_() {
        Vec3 motion = m_20184_();
        super.m_8119_();
        m_20256_(motion);
        if (f_19797_ > MAX_LIFE_TICKS) {
            m_146870_();
            return;
        }
        Entity owner = getOwner();
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(size * 0.5))) {
            if (target == owner || !target.m_6084_()) continue;
            DamageSource source = owner instanceof LivingEntity living ? m_269291_().m_269333_(living) : m_269291_().m_269264_();
            target.m_6469_(source, damage);
            if (motion.f_82479_ != 0 || motion.f_82480_ != 0 || motion.f_82481_ != 0) KnockbackHelper.apply(target, motion.m_82541_().m_82490_(knockback));
            m_146870_();
            return;
        }
    }
}
