/*
 * Turns a living target into stat bonuses recorded on a majin player's altar. The two-argument
 * entry looks up the player's stats and hands off to the three-argument method. That method runs a
 * chain of guards: race, blacklist, boss state, altar, the six-record cap, earlier absorption,
 * duplicate names, Ki Protection and a damage check. It then adds bonuses based on the target's
 * stats or max health, moves the target's armor onto the player, and saves an AbsorbedEntityRecord
 * in the overworld's MajinBodySavedData. Last, it syncs stats to the client and either traps a
 * player victim in the Majin Body dimension or removes a mob.
 */
package com.valbevo.majin;

import com.valbevo.dimension.AltarSummonHelper;
import com.valbevo.dimension.MajinBodySavedData;
import com.valbevo.dimension.ModDimensions;
import com.valbevo.entity.MajinChallengeBossEntity;
import com.dragonminez.common.init.entities.MobBattlePowerHelper;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;
import com.dragonminez.common.stats.character.Resources;
import com.dragonminez.common.stats.character.Stats;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

public class MajinAbsorptionManager {

    /**
     * The order matters: the player branch pairs index i with strength, strike power, resistance,
     * vitality, ki power and energy, in that order.
     */
    private static final String[] ATTRIBUTES = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    /**
     * These are matched against the runtime class name by exact string, so subclasses of these
     * entities are not caught.
     */
    private static final String[] BLACKLISTED_CLASSES = {
        "com.dragonminez.common.init.entities.ShadowDummyEntity",
        "com.dragonminez.common.init.entities.FlyingNimbusEntity",
        "com.dragonminez.common.init.entities.BlackNimbusEntity"
    };

    /**
     * A null entity counts as blacklisted, so callers never go on to dereference it.
     */
    private static boolean isBlacklisted(LivingEntity entity) {
        if (entity == null) return true;
        String className = entity.getClass().getName();
        for (String blacklisted : BLACKLISTED_CLASSES) {
            if (className.equals(blacklisted)) return true;
        }
        return false;
    }

    /**
     * Sums the six base stats without bonuses, and returns 0 when stats are missing. A 0 total
     * later turns off the "weaker than majin" multiplier.
     */
    private static double getMajinBaseTotal(StatsData stats) {
        if (stats == null || stats.getStats() == null) return 0;
        Stats s = stats.getStats();
        return (double) s.getStrength() + s.getStrikePower() + s.getResistance()
                + s.getVitality() + s.getKiPower() + s.getEnergy();
    }

    private static double getPlayerTargetTotal(StatsData stats) {
        if (stats == null || stats.getStats() == null) return 0;
        Stats s = stats.getStats();
        return (double) s.getStrength() + s.getStrikePower() + s.getResistance()
                + s.getVitality() + s.getKiPower() + s.getEnergy();
    }

    /**
     * Returns false when the player or their stats capability is missing, so the caller can treat
     * the interaction as unhandled.
     */
    public static boolean handleAbsorption(ServerPlayer player, LivingEntity target) {
        if (player == null) return false;
        StatsData stats = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (stats == null) return false;
        
        return handleAbsorption(player, stats, target);
    }

    /**
     * Returns false only when the player, stats, target, race, overworld or bonus stats are
     * missing. Every refusal that sends the player a message returns true, so the attempt counts
     * as handled.
     */
    public static boolean handleAbsorption(ServerPlayer player, StatsData stats, LivingEntity target) {
        if (player == null || stats == null || target == null) return false;

        com.dragonminez.common.stats.character.Character character = stats.getCharacter();
        if (character == null || !"majin".equalsIgnoreCase(character.getRaceName())) return false;

        if (isBlacklisted(target)) {
            player.m_213846_(Component.m_237113_("§c[Absorcao] Esta entidade nao pode ser absorvida!"));
            return true;
        }

        // Altar records live in the overworld's saved data whatever dimension the player is in.
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return false;

        MajinBodySavedData saved = MajinBodySavedData.get(overworld);
        MajinBodySavedData.MajinAltarData altarData = saved.getAltar(player.m_20148_());

        String bossKeyCompleted = "";
        if (target instanceof MajinChallengeBossEntity boss) {
            if (!boss.isDownedForAbsorption()) {
                player.m_213846_(Component.m_237113_("§c[Absorcao] Reduza a vida de " + boss.getBaseDisplayName() + " para 1 antes de absorve-lo!"));
                return true;
            } else {
                bossKeyCompleted = boss.getBossKey() != null ? boss.getBossKey() : "";
                // Bosses can be absorbed even without a placed altar
                if (altarData == null) {
                    // This registers an altar with a null position, which the check below lets
                    // through only because bossKeyCompleted is non-empty.
                    saved.registerAltar(player.m_20148_(), player.m_36316_().getName(), null);
                    altarData = saved.getAltar(player.m_20148_());
                }
            }
        }

        if (altarData == null || (altarData.altarPos == null && bossKeyCompleted.isEmpty())) {
            player.m_213846_(Component.m_237113_("§c[Absorcao] Voce precisa colocar o seu Altar de Absorcao no Majin Body para absorver entidades!"));
            return true;
        }

        // At the cap a downed boss loses its being_absorbed tag, so it is no longer marked as
        // mid-absorption after being refused.
        if (altarData.absorptions.size() >= 6) {
            if (!bossKeyCompleted.isEmpty()) {
                target.getPersistentData().m_128473_("being_absorbed");
            }
            player.m_213846_(Component.m_237113_("§c[Absorcao] Limite maximo de 6 entidades atingido no seu Altar!"));
            return true;
        }

        String targetName = target.m_7755_().getString();

        if (target.getPersistentData().m_128471_("already_absorbed")
                || target.getPersistentData().m_128471_("absorbed_by_bio")
                || target.getPersistentData().m_128471_("absorbed_by_majin")
                || AltarSummonHelper.isAltarSummon(target)) {
            player.m_213846_(Component.m_237113_("§c[Absorcao] Esta entidade ja foi absorvida!"));
            return true;
        }

        // Duplicates are found by display name, ignoring case, so a second entity named "Zombie"
        // is refused even if it is a different mob.
        for (MajinBodySavedData.AbsorbedEntityRecord rec : altarData.absorptions) {
            if (targetName.equalsIgnoreCase(rec.name)) {
                player.m_213846_(Component.m_237113_("§c[Absorcao] Esta entidade ja foi absorvida no seu Altar!"));
                return true;
            }
        }

        if (target instanceof ServerPlayer targetPlayer) {
            boolean hasKiProtection = false;
            LazyOptional<StatsData> targetStatsOpt = StatsProvider.get(StatsCapability.INSTANCE, targetPlayer);
            if (targetStatsOpt.isPresent() && targetStatsOpt.resolve().isPresent()) {
                StatsData targetStats = targetStatsOpt.resolve().get();
                if (targetStats.getSkills() != null && targetStats.getSkills().getSkillLevel("kiprotection") > 0) {
                    if (targetStats.getSkills().isSkillActive("kiprotection")) {
                        hasKiProtection = true;
                    }
                }
            }

            // Active Ki Protection blocks the absorption but still pulls the target into the Majin Body
            if (hasKiProtection) {
                ServerLevel bodyLevel = player.m_20194_().m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
                if (bodyLevel != null) {
                    BlockPos altarPos = altarData.altarPos;
                    // The random offset runs from -10 to +10 blocks on x and z, because the bound
                    // of 21 gives 0..20 and then 10 is subtracted.
                    double tx = altarPos.m_123341_() + (player.m_217043_().m_188503_(21) - 10);
                    double ty = altarPos.m_123342_() + 1;
                    double tz = altarPos.m_123343_() + (player.m_217043_().m_188503_(21) - 10);
                    targetPlayer.m_8999_(bodyLevel, tx, ty, tz, targetPlayer.m_146908_(), targetPlayer.m_146909_());
                }
                player.m_213846_(Component.m_237113_("§e[Absorcao] O Ki Protection do alvo repeliu a absorcao e o enviou para dentro do seu Majin Body!"));
                targetPlayer.m_213846_(Component.m_237113_("§e[Absorcao] Seu Ki Protection repeliu a absorcao, mas voce foi sugado para dentro do Majin Body!"));
                return true;
            }
        }

        Stats majinStats = stats.getStats();
        // The damage is strength plus ki power, at least 1, or 20 when stats are missing. With 30
        // strength and 20 ki the damage is 50: a target with 60 health takes the hit and the
        // absorption fails, while one at 50 or less goes on.
        float stdDmg = (float) Math.max(1.0, (majinStats != null ? majinStats.getStrength() : 10.0) + (majinStats != null ? majinStats.getKiPower() : 10.0));
        if (stdDmg < target.m_21223_()) {
            target.m_6469_(player.m_269291_().m_269075_(player), stdDmg);
            player.m_213846_(Component.m_237113_("§c[Absorcao] O alvo sobreviveu ao dano! A absorcao falhou."));
            return true;
        }

        BonusStats bonusStats = stats.getBonusStats();
        // This runs after the damage check, so an attempt can still end here unhandled without
        // hurting the target.
        if (bonusStats == null) return false;

        double totalGain = 0;
        double majinTotal = getMajinBaseTotal(stats);
        Map<String, Double> absorptionBonuses = new LinkedHashMap<>();
        String entityTypeName = "";

        if (target instanceof ServerPlayer targetPlayer) {
            entityTypeName = "player";
            LazyOptional<StatsData> targetStatsOpt = StatsProvider.get(StatsCapability.INSTANCE, targetPlayer);
            if (targetStatsOpt.isPresent() && targetStatsOpt.resolve().isPresent()) {
                StatsData targetStats = targetStatsOpt.resolve().get();
                Stats ts = targetStats.getStats();
                if (ts != null) {
                    double targetTotal = getPlayerTargetTotal(targetStats);
                    // The weaker case applies when the target's base total is under a fiftieth of
                    // the majin's. With a majin total of 10000 the threshold is 200, so a target
                    // totalling 150 gives floor(stat*1.5), for example 40 -> 60, and otherwise
                    // floor(stat/7), for example 40 -> 5.
                    boolean isWeakerThanMajin = majinTotal > 0 && targetTotal < (majinTotal / 50.0);
                    double[] tStats = {ts.getStrength(), ts.getStrikePower(), ts.getResistance(), ts.getVitality(), ts.getKiPower(), ts.getEnergy()};

                    for (int i = 0; i < ATTRIBUTES.length; i++) {
                        double bonus = isWeakerThanMajin ? Math.floor(tStats[i] * 1.5) : Math.floor(tStats[i] / 7.0);
                        // A zero bonus is skipped, so very low target stats add no entry and no
                        // record bonus for that attribute.
                        if (bonus > 0) {
                            bonusStats.addBonusSplit(ATTRIBUTES[i], targetName, "+", bonus, true);
                            absorptionBonuses.put(ATTRIBUTES[i], bonus);
                            totalGain += bonus;
                        }
                    }
                }
            }
        } else {
            entityTypeName = EntityType.m_20613_(target.m_6095_()).toString();
            double maxHp = target.m_21233_();
            // For mobs, six times max health stands in for the stat total. With 20 max health, 120
            // < 200 for a majin total of 10000, so each of the six attributes gets floor(30)=30, a
            // total of 180. When not weaker, each gets max(1, floor(20/7)) = 2.
            boolean isWeakerThanMajin = majinTotal > 0 && (maxHp * 6) < (majinTotal / 50.0);
            double bonus = isWeakerThanMajin ? Math.max(1.0, Math.floor(maxHp * 1.5)) : Math.max(1.0, Math.floor(maxHp / 7.0));

            for (String attr : ATTRIBUTES) {
                bonusStats.addBonusSplit(attr, targetName, "+", bonus, true);
                absorptionBonuses.put(attr, bonus);
                totalGain += bonus;
            }
        }

        EquipmentSlot[] requiredSlots = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // For each armor slot the target fills, the player's current piece goes to their
        // inventory, or is dropped when it does not fit. Only then is the slot overwritten and the
        // target's slot emptied.
        for (EquipmentSlot slot : requiredSlots) {
            ItemStack targetArmor = target.m_6844_(slot);
            if (!targetArmor.m_41619_()) {
                ItemStack currentMajinArmor = player.m_6844_(slot);
                if (!currentMajinArmor.m_41619_()) {
                    if (!player.m_150109_().m_36054_(currentMajinArmor.m_41777_())) {
                        player.m_7197_(currentMajinArmor.m_41777_(), false, false);
                    }
                }
                player.m_8061_(slot, targetArmor.m_41777_());
                target.m_8061_(slot, ItemStack.f_41583_);
            }
        }

        Resources res = stats.getResources();
        // Each successful absorption resets the racial skill counter to zero.
        if (res != null) res.setRacialSkillCount(0);

        double totalBonusNow = 0;
        // This sums the bonuses across all six attributes after the new ones are added. Once the
        // sum passes 4,000,000 the character's hair id is set to 2.
        for (String attr : ATTRIBUTES) {
            totalBonusNow += bonusStats.calculateBonus(attr, 0, false);
        }
        if (totalBonusNow > 4000000) {
            character.setHairId(2);
        }

        double myPower = stats != null ? Math.max(1.0, stats.getBattlePowerExact()) : 100.0;
        double targetPower = 10.0;
        if (target instanceof ServerPlayer targetPlayer) {
            LazyOptional<StatsData> targetStatsOpt = StatsProvider.get(StatsCapability.INSTANCE, targetPlayer);
            if (targetStatsOpt.isPresent() && targetStatsOpt.resolve().isPresent()) {
                targetPower = Math.max(1.0, targetStatsOpt.resolve().get().getBattlePowerExact());
            }
        } else {
            targetPower = Math.max(1.0, MobBattlePowerHelper.calculate(target));
        }

        // Every full tenth of the power ratio adds 1 to the multiplier. A ratio of 35 gives 1 + 3
        // = 4, and anything under 10 stays at 1.
        double ratio = myPower / targetPower;
        int baseAbsorptionMult = 1;
        if (ratio >= 10.0) {
            baseAbsorptionMult += (int) Math.floor(ratio / 10.0);
        }

        MajinBodySavedData.AbsorbedEntityRecord record = new MajinBodySavedData.AbsorbedEntityRecord();
        record.name = targetName;
        record.entityType = entityTypeName;
        record.active = true;
        record.bonuses.putAll(absorptionBonuses);
        // The same values seed all three bonus maps of the record. The time fields start at the
        // current game time with 0 percent, so later processing begins from this tick.
        record.originalBonuses.putAll(absorptionBonuses);
        record.currentTempBonuses.putAll(absorptionBonuses);
        record.absorbedGameTime = player.m_9236_().m_46467_();
        record.permaLastStepTick = player.m_9236_().m_46467_();
        record.permaPercent = 0;
        record.speedMultiplier = Math.max(1, baseAbsorptionMult);
        record.bossKey = bossKeyCompleted;

        if (!bossKeyCompleted.isEmpty()) {
            // Boss records keep their bossKey but have their entity type cleared.
            record.entityType = "";
        }

        altarData.absorptions.add(record);
        // Marks the saved data dirty so the new record is written to disk, then pushes the updated
        // stats to the absorbing player's client.
        saved.m_77762_();
        NetworkHandler.sendToPlayer(new StatsSyncS2C(player), player);

        // This flag makes any later attempt on this entity fail the "already absorbed" check.
        target.getPersistentData().m_128379_("already_absorbed", true);

        if (target instanceof ServerPlayer targetPlayer) {
            ServerLevel bodyLevel = player.m_20194_().m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
            if (bodyLevel != null) {
                BlockPos altarPos = altarData.altarPos;
                // Victims land 2 blocks off the altar on x and z and 1 block above it, at a fixed
                // spot unlike the random Ki Protection offset.
                double tx = altarPos.m_123341_() + 2;
                double ty = altarPos.m_123342_() + 1;
                double tz = altarPos.m_123343_() + 2;
                targetPlayer.m_8999_(bodyLevel, tx, ty, tz, targetPlayer.m_146908_(), targetPlayer.m_146909_());
            }

            // Absorbed players stay trapped for 1200 ticks (60s) before dying
            long deathTick = targetPlayer.m_9236_().m_46467_() + 1200L;
            // The flag, death tick and majin UUID stored here are the state that keeps the trapped
            // player confined until the death tick is reached.
            targetPlayer.getPersistentData().m_128379_("absorbed_by_majin", true);
            targetPlayer.getPersistentData().m_128356_("absorbed_death_tick", deathTick);
            targetPlayer.getPersistentData().m_128362_("absorbed_majin_uuid", player.m_20148_());
            // The victim is healed to full, since the earlier damage check could have left them
            // near death.
            targetPlayer.m_21153_(targetPlayer.m_21233_());

            player.m_213846_(Component.m_237113_("§d[Absorcao] Voce absorveu §e" + targetName + "§f! O jogador ficara preso no seu Majin Body por 60s antes de morrer."));
            targetPlayer.m_213846_(Component.m_237113_("§c[Absorcao] Voce foi absorvido! Esta preso no Majin Body por 60s sem poder quebrar blocos, causar dano ou usar Ki, antes de perecer."));
        } else {
            // Non-player targets are removed outright with the KILLED reason instead of being
            // trapped.
            target.m_142687_(Entity.RemovalReason.KILLED);
            player.m_213846_(Component.m_237113_("§d[Absorcao] Voce absorveu §e" + targetName + "§f! (+§a" + (long) totalGain + "§f stats)"));
        }

        return true;
    }
}
