// Stand-in for Minecraft 1.20.1 (net.minecraft): a living entity with attributes, health, effects and equipment; posts Forge's living events.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;

    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** hurtTime, hurtDuration */
    public int f_20916_, f_20917_ = 10;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) supplier = createLivingAttributes().m_22265_();
        supplier.baseValues().forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v)));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, Attributes.f_22276_.getDefaultValue())
                .m_22268_(Attributes.KNOCKBACK_RESISTANCE, 0.0)
                .m_22268_(Attributes.f_22279_, Attributes.f_22279_.getDefaultValue())
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    // ---- attributes and health ----

    /** getAttribute: null when the type lacks it */
    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }

    /** getAttributeValue */
    public double m_21133_(Attribute a) {
        AttributeInstance i = attributes.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i.m_22135_();
    }

    /** getHealth */
    public float m_21223_() { return health; }

    /** setHealth: kept between 0 and the max health */
    public void m_21153_(float h) { this.health = Math.max(0.0F, Math.min(h, m_21233_())); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** getArmorValue */
    public int m_21230_() {
        AttributeInstance i = attributes.get(Attributes.f_22284_);
        return i == null ? 0 : (int) Math.floor(i.m_22135_());
    }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    /** isAlive */
    @Override
    public boolean m_6084_() { return !isRemoved() && health > 0.0F; }

    /** heal: posts LivingHealEvent; the dead are not healed */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (health > 0.0F) m_21153_(health + event.getAmount());
    }

    /**
     * hurt: LivingAttackEvent (cancel stops it), LivingHurtEvent (amount may change),
     * LivingDamageEvent, then health drops; at zero, die.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        amount = damage.getAmount();
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        f_20916_ = f_20917_;
        m_21153_(health - amount);
        if (isDeadOrDying()) m_6667_(source);
        return true;
    }

    /**
     * die: posts LivingDeathEvent; cancelled, the entity lives on (with whatever health the
     * handlers left). Otherwise it is dead; anything but a player posts the drop events and leaves its level.
     */
    public void m_6667_(DamageSource source) {
        if (isRemoved() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) return;
        dead = true;
        if (this instanceof Player) return;
        // No loot tables here: the drop events fire with nothing to drop.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this));
        MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(this));
        m_142687_(RemovalReason.KILLED);
    }

    /** kill */
    public void m_6074_() { m_6469_(m_269291_().genericKill(), Float.MAX_VALUE); }

    /** getLastHurtByMob */
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** knockback: posts LivingKnockBackEvent, then pushes away from (ratioX, ratioZ) */
    public void knockback(double strength, double ratioX, double ratioZ) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, ratioX, ratioZ);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength();
        ratioX = event.getRatioX();
        ratioZ = event.getRatioZ();
        AttributeInstance res = attributes.get(Attributes.KNOCKBACK_RESISTANCE);
        strength *= 1.0 - (res == null ? 0.0 : res.m_22135_());
        if (strength <= 0.0) return;
        Vec3 d = m_20184_();
        Vec3 push = new Vec3(ratioX, 0.0, ratioZ).m_82541_().m_82490_(strength);
        m_20256_(new Vec3(d.f_82479_ / 2.0 - push.f_82479_,
                m_20096_() ? Math.min(0.4, d.f_82480_ / 2.0 + strength) : d.f_82480_,
                d.f_82481_ / 2.0 - push.f_82481_));
    }

    // ---- effects ----

    /** addEffect: replaces an effect of the same kind */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    // ---- equipment ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    /** swing */
    public void m_6674_(InteractionHand hand) {
    }

    /** hasLineOfSight: no block ray here; same level and within 128 blocks */
    public boolean m_142582_(Entity e) {
        return e.m_9236_() == m_9236_() && m_20270_(e) < 128.0F;
    }

    // ---- tick ----

    /** tick: posts LivingTickEvent (cancel skips the tick), then moves, counts effects down, runs the AI step */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        effects.values().removeIf(e -> !e.tick());
        aiStep();
    }

    protected void aiStep() {}

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Health", health);
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }
}
