// Stand-in for Minecraft 1.20.1 (net.minecraft): factory of the damage sources the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Each call builds a new source; Minecraft's version reuses prebuilt sources for fixed kinds such
 * as out-of-world.
 */
public class DamageSources {
    /** fellOutOfWorld */
    public DamageSource m_269264_() { return new DamageSource(DamageTypes.f_268724_, null, null); }

    public DamageSource genericKill() { return new DamageSource(DamageTypes.GENERIC_KILL, null, null); }

    /** playerAttack */
    public DamageSource m_269075_(Player attacker) { return new DamageSource(DamageTypes.PLAYER_ATTACK, attacker, attacker); }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(DamageTypes.MOB_ATTACK, attacker, attacker); }

    /** explosion(source, attacker) */
    public DamageSource m_269036_(Entity source, Entity attacker) { return new DamageSource(DamageTypes.EXPLOSION, source, attacker); }
}
