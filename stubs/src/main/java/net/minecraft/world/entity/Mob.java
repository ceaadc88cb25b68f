// Stand-in for Minecraft 1.20.1 (net.minecraft): a mob with goals, a target and a (plain) navigation.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    /** goalSelector, targetSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean noAi;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** registerGoals */
    protected void m_8099_() {}

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }

    /** setTarget: posts LivingChangeTargetEvent, which may cancel or change it */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }

    /** setNoAi */
    public void m_21557_(boolean v) { this.noAi = v; }

    /** setPersistenceRequired */
    public void m_21530_() { this.persistenceRequired = true; }
    private boolean persistenceRequired;

    /** getNavigation */
    public PathNavigation m_21573_() { return navigation; }

    /** doHurtTarget: a mob attack for the attack-damage attribute */
    public boolean m_7327_(Entity target) {
        AttributeInstance dmg = m_21051_(Attributes.f_22281_);
        float amount = dmg == null ? 0.0F : (float) dmg.m_22135_();
        // Only the attribute damage is dealt here; the game's doHurtTarget also adds enchantment
        // damage, knockback and fire aspect.
        return target.m_6469_(m_269291_().m_269333_(this), amount);
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // The game's Mob.interact handles leads and name tags before it reaches mobInteract.
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    /** Server side, unless AI is off: target goals then goals. */
    @Override
    protected void aiStep() {
        if (noAi || m_9236_() == null || m_9236_().f_46443_) return;
        if (target != null && !target.m_6084_()) target = null;
        // Only the two selectors tick here; the game also ticks sensing, navigation and the move,
        // look and jump controls.
        f_21346_.tick();
        f_21345_.tick();
    }
}
