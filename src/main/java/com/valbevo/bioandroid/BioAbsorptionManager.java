/*
 * Runs the Bio-Android absorption cycle, keeping per-player slots and history in
 * BioAbsorptionSavedData on the overworld. handleBioDrain either drains a target or absorbs it
 * into a slot, granting split bonuses keyed by the target's name. tickBioAbsorptions then ends
 * digestion, kills absorbed players and turns temporary bonuses into permanent ones one percent at
 * a time. Before digestion ends, expelEntity can release a slot and clear its bonuses. An absorbed
 * player is tracked through persistent-data flags that absorption sets and digestion or expulsion
 * removes. The remaining methods share training points with absorbed players and send slot timings
 * to a client menu.
 */
package com.valbevo.bioandroid;

import com.valbevo.AbsorptionClearHelper;
import com.valbevo.config.ValbeVoConfig;
import com.valbevo.network.OpenBioMenuS2C;
import com.dragonminez.common.init.entities.MobBattlePowerHelper;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.BonusStats;
import com.dragonminez.common.stats.character.Resources;
import com.dragonminez.common.stats.character.Stats;
import com.dragonminez.common.stats.character.Status;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.LazyOptional;

public class BioAbsorptionManager {

    /**
     * The order matches the values array in handleBioDrain (strength, strike power, resistance,
     * vitality, ki power, energy), and these keys name the entries of the slots' bonus maps.
     */
    private static final String[] ATTRIBUTES = {"STR", "SKP", "RES", "VIT", "PWR", "ENE"};

    /**
     * Formats the wall-clock date stored in each history record.
     */
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    /**
     * Returns false only when the call does not apply: a null argument, a race other than
     * bioandroid, or no overworld. Every handled outcome returns true: a plain drain, the slot
     * limit, an already absorbed target, a duplicate name, or a full absorption.
     */
    public static boolean handleBioDrain(ServerPlayer shooter, StatsData stats, LivingEntity target) {
        if (shooter == null || stats == null || target == null) return false;
        com.dragonminez.common.stats.character.Character character = stats.getCharacter();
        if (character == null || !"bioandroid".equalsIgnoreCase(character.getRaceName())) {
            return false;
        }

        ServerLevel overworld = shooter.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return false;

        BioAbsorptionSavedData savedData = BioAbsorptionSavedData.get(overworld);
        BioAbsorptionSavedData.BioPlayerData playerData = savedData.getPlayerData(shooter.m_20148_());

        Stats bioStats = stats.getStats();
        double userSTR = bioStats != null ? bioStats.getStrength() : 10.0;
        double userPWR = bioStats != null ? bioStats.getKiPower() : 10.0;
        
        // Example: STR 30 and PWR 15 give (30 + 15) / 1.5 = 30 damage. The result is never below
        // 1.
        float drainDamage = (float) Math.max(1.0, (userSTR + userPWR) / 1.5);

        // Target survives the drain: damage it and heal the Bio-Android
        if (drainDamage < target.m_21223_()) {
            target.m_6469_(shooter.m_269291_().m_269075_(shooter), drainDamage);
            // The heal is half the drain, so 30 damage heals 15. Absorption is reached only when
            // the drain would not leave the target alive.
            float healAmount = drainDamage * 0.5f;
            shooter.m_5634_(healAmount);
            
            shooter.m_213846_(net.minecraft.network.chat.Component.m_237113_("§e[Bio-Android] Alvo drenado! Causou " + (int)drainDamage + " de dano e recuperou " + (int)healAmount + " de vida."));
            return true;
        }

        // Slots stay in the list after digestion and leave it only through expelEntity, so
        // completed absorptions still count toward the limit of three.
        if (playerData.slots.size() >= 3) {
            // Do damage but don't absorb if max 3 slots
            target.m_6469_(shooter.m_269291_().m_269075_(shooter), drainDamage);
            shooter.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[Bio-Android] Limite maximo de 3 absorcoes atingido!"));
            return true;
        }

        // Check if already absorbed by someone else or by Bio-Android
        if (target.getPersistentData().m_128471_("already_absorbed")
                || target.getPersistentData().m_128471_("absorbed_by_bio")
                || target.getPersistentData().m_128471_("absorbed_by_majin")
                || com.valbevo.dimension.AltarSummonHelper.isAltarSummon(target)) {
            shooter.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[Bio-Android] Esta entidade ja foi absorvida!"));
            return true;
        }

        // Duplicates are matched by display name, ignoring case, so two different mobs with the
        // same name count as the same absorption.
        String targetName = target.m_7755_().getString();
        // Check if already drained
        for (BioAbsorptionSavedData.BioAbsorbedRecord slot : playerData.slots) {
            if (slot.name.equalsIgnoreCase(targetName)) {
                shooter.m_213846_(net.minecraft.network.chat.Component.m_237113_("§c[Bio-Android] Esta entidade ja foi absorvida!"));
                return true;
            }
        }

        // Perform absorption
        double shooterPower = stats != null ? Math.max(1.0, stats.getBattlePowerExact()) : 100.0;
        double targetPower = 10.0;

        if (target instanceof ServerPlayer targetPlayer) {
            LazyOptional<StatsData> tCap = StatsProvider.get(StatsCapability.INSTANCE, targetPlayer);
            if (tCap.isPresent() && tCap.resolve().isPresent()) {
                targetPower = Math.max(1.0, tCap.resolve().get().getBattlePowerExact());
            }
        } else {
            targetPower = Math.max(1.0, MobBattlePowerHelper.calculate(target));
        }

        // Each full multiple of 10 in the power ratio adds one speed level. For example, 2500
        // against 100 gives ratio 25, extra 2 and speed 3, while a ratio of 9.9 keeps speed 1.
        double ratio = shooterPower / targetPower;
        int speedMultiplier = 1;
        if (ratio >= 10.0) {
            int extra = (int) Math.floor(ratio / 10.0);
            speedMultiplier = 1 + extra;
        }

        boolean isHuman = false;
        boolean isAndroid = false;

        // Detect Human and Android targets
        if (target instanceof ServerPlayer tPlayer) {
            LazyOptional<StatsData> tCap = StatsProvider.get(StatsCapability.INSTANCE, tPlayer);
            if (tCap.isPresent() && tCap.resolve().isPresent()) {
                com.dragonminez.common.stats.character.Character tChar = tCap.resolve().get().getCharacter();
                if (tChar != null) {
                    String tRace = tChar.getRaceName();
                    if ("human".equalsIgnoreCase(tRace)) isHuman = true;
                    if ("android".equalsIgnoreCase(tRace)) isAndroid = true;
                }
                Status tStatus = tCap.resolve().get().getStatus();
                if (tStatus != null && tStatus.isAndroidUpgraded()) isAndroid = true;
            }
        } else {
            // Mobs are classified by substring matches on the lowercased type description and
            // registry id. A type can match both lists, and the android branch below then wins.
            String rawName = target.m_6095_().m_20676_().getString().toLowerCase();
            String rawId = net.minecraft.world.entity.EntityType.m_20613_(target.m_6095_()).toString().toLowerCase();
            if (rawName.contains("human") || rawName.contains("villager") || rawName.contains("pillager") || rawId.contains("villager") || rawId.contains("pillager")) {
                isHuman = true;
            }
            if (rawName.contains("android") || rawName.contains("golem") || rawId.contains("android") || rawId.contains("iron_golem")) {
                isAndroid = true;
            }
        }

        int finalSpeed = speedMultiplier;
        boolean permanent = false;
        
        // Default bonus is 1/7 (~0.1428571428571429) per stat
        double bonusFraction = 0.14285714285714285;

        // An android target gets +3 speed, a bonus of twice each stat and a permanent slot. A
        // human gets only +1 speed.
        if (isAndroid) {
            finalSpeed += 3; // Faster digestion
            bonusFraction = 2.0; // Double stats per attribute
            permanent = true; // Enters as permanent slot
        } else if (isHuman) {
            finalSpeed += 1; // Faster digestion
        }

        String entityTypeName = target instanceof ServerPlayer ? "player" : net.minecraft.world.entity.EntityType.m_20613_(target.m_6095_()).toString();

        BioAbsorptionSavedData.BioAbsorbedRecord newSlot = new BioAbsorptionSavedData.BioAbsorbedRecord();
        newSlot.name = targetName;
        newSlot.entityType = entityTypeName;
        newSlot.active = true;
        // Both timestamps start at the current game time. The tick loop measures digestion from
        // absorbedGameTime and permanent steps from permaLastStepTick.
        newSlot.absorbedGameTime = overworld.m_46467_();
        newSlot.permaLastStepTick = overworld.m_46467_();
        newSlot.permaPercent = 0;
        // The speed is clamped to at least 1, so every later division by it is valid.
        newSlot.speedMultiplier = Math.max(1, finalSpeed);
        newSlot.permanentSlot = permanent;

        BonusStats bonusStatsComp = stats.getBonusStats();
        if (target instanceof ServerPlayer tPlayer) {
            newSlot.targetUUID = tPlayer.m_20148_();

            LazyOptional<StatsData> tCap = StatsProvider.get(StatsCapability.INSTANCE, tPlayer);
            if (tCap.isPresent() && tCap.resolve().isPresent()) {
                StatsData tStats = tCap.resolve().get();
                Stats tStatsDataObj = tStats.getStats();
                if (tStatsDataObj != null) {
                    double[] values = {
                            tStatsDataObj.getStrength(),
                            tStatsDataObj.getStrikePower(),
                            tStatsDataObj.getResistance(),
                            tStatsDataObj.getVitality(),
                            tStatsDataObj.getKiPower(),
                            tStatsDataObj.getEnergy()
                    };
                    for (int i = 0; i < ATTRIBUTES.length; i++) {
                        // Example: strength 100 gives floor(100 / 7) = 14, or 200 for an android.
                        // Any stat below 7 floors to 0 under the default fraction and is left out
                        // of both maps.
                        double bonusValue = Math.floor(values[i] * bonusFraction);
                        if (bonusValue > 0) {
                            newSlot.originalBonuses.put(ATTRIBUTES[i], bonusValue);
                            newSlot.currentTempBonuses.put(ATTRIBUTES[i], bonusValue);
                            if (bonusStatsComp != null) {
                                // The split is keyed by the target's name, which is why the tick
                                // loop and expelEntity can later clear it with slot.name.
                                bonusStatsComp.addBonusSplit(ATTRIBUTES[i], targetName, "+", bonusValue, true);
                            }
                        }
                    }
                }
            }

            // Digestion configuration
            long digestMinutes = ValbeVoConfig.getBioAbsorptionDigestMinutes();
            // Ticks are minutes times 1200, divided by speed. Example: 30 minutes at speed 3 gives
            // 36000 / 3 = 12000 ticks.
            long digestTicks = (digestMinutes * 20L * 60L) / newSlot.speedMultiplier;

            // These flags make the target count as already absorbed in later calls. They tell the
            // tick loop that this player still has to be killed, and expelEntity or digestion
            // removes them.
            tPlayer.getPersistentData().m_128379_("absorbed_by_bio", true);
            tPlayer.getPersistentData().m_128362_("absorbed_bio_uuid", shooter.m_20148_());
            tPlayer.getPersistentData().m_128356_("absorbed_death_tick", overworld.m_46467_() + digestTicks);

            // The target is kept at the shooter's x and z but placed at height -500.
            tPlayer.m_6034_(shooter.m_20185_(), -500.0, shooter.m_20189_());

            // The minutes shown use integer division by 1200, so 12000 ticks prints as 10.
            tPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_("§cVoce foi absorvido por " + shooter.m_7755_().getString() + "! Tempo de digestao: " + (digestTicks / 1200) + " minutos (" + newSlot.speedMultiplier + "x velocidade)."));
        } else {
            // Non-player
            double bonusValue = Math.max(1.0, Math.floor(target.m_21233_() * bonusFraction));
            for (String attr : ATTRIBUTES) {
                newSlot.originalBonuses.put(attr, bonusValue);
                newSlot.currentTempBonuses.put(attr, bonusValue);
                if (bonusStatsComp != null) {
                    bonusStatsComp.addBonusSplit(attr, targetName, "+", bonusValue, true);
                }
            }
            // Kill the absorbed mob; it lives on only in the slot
            target.m_6074_();
        }

        // Transfer armor slots immediately
        EquipmentSlot[] armorSlots = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        for (EquipmentSlot slot : armorSlots) {
            ItemStack targetItem = target.m_6844_(slot);
            if (!targetItem.m_41619_()) {
                ItemStack shooterItem = shooter.m_6844_(slot);
                if (!shooterItem.m_41619_()) {
                    if (!shooter.m_150109_().m_36054_(shooterItem.m_41777_())) {
                        shooter.m_7197_(shooterItem.m_41777_(), false, false);
                    }
                }
                shooter.m_8061_(slot, targetItem.m_41777_());
                target.m_8061_(slot, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }

        // Register in saved data
        playerData.slots.add(newSlot);
        savedData.m_77762_();

        // A stats sync is sent only when a bonus component existed to be changed.
        if (bonusStatsComp != null) {
            NetworkHandler.sendToPlayer(new StatsSyncS2C(shooter), shooter);
        }

        shooter.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a[Bio-Android] " + targetName + " foi absorvido com sucesso! Bônus de 1/7 dos status concedido."));
        return true;
    }

    /**
     * Walks every stored player, online or not. For an offline Bio-Android, bioBonusStats stays
     * null and permanent steps wait until it is back online.
     */
    public static void tickBioAbsorptions(MinecraftServer server) {
        // Tick lengths are minutes times 1200. For example, a 30-minute digestion is 36000 ticks
        // and a 5-minute permanent step is 6000 ticks, each divided per slot by its speed.
        if (server == null) return;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BioAbsorptionSavedData savedData = BioAbsorptionSavedData.get(overworld);
        long now = overworld.m_46467_();
        long digestTicksDefault = ValbeVoConfig.getBioAbsorptionDigestMinutes() * 20L * 60L;
        long permaTickInterval = ValbeVoConfig.getPermaAbsStepMinutes() * 20L * 60L;

        for (Map.Entry<UUID, BioAbsorptionSavedData.BioPlayerData> entry : savedData.getAllPlayers().entrySet()) {
            UUID playerUUID = entry.getKey();
            BioAbsorptionSavedData.BioPlayerData playerData = entry.getValue();

            // The fusion state and bonus component are resolved once per Bio-Android and shared by
            // all of its slots. A fused Bio-Android gains no permanent steps.
            ServerPlayer bioPlayer = server.m_6846_().m_11259_(playerUUID);
            boolean isFused = false;
            BonusStats bioBonusStats = null;
            if (bioPlayer != null) {
                LazyOptional<StatsData> bCap = StatsProvider.get(StatsCapability.INSTANCE, bioPlayer);
                if (bCap.isPresent() && bCap.resolve().isPresent()) {
                    StatsData bStats = bCap.resolve().get();
                    Status bStatus = bStats.getStatus();
                    if (bStatus != null && bStatus.isFused()) {
                        isFused = true;
                    }
                    bioBonusStats = bStats.getBonusStats();
                }
            }

            for (BioAbsorptionSavedData.BioAbsorbedRecord slot : playerData.slots) {
                long timePassed = now - slot.absorbedGameTime;
                int safeSpeed = Math.max(1, slot.speedMultiplier);
                long digestTicksModified = digestTicksDefault / safeSpeed;
                long permaTickIntervalModified = permaTickInterval / safeSpeed;

                // 1. Check if digestion is still in progress
                if (timePassed < digestTicksModified) {
                    // Still digesting: Perma percent is 0, do not reduce anything
                    slot.permaPercent = 0;
                    slot.permaLastStepTick = now;
                    continue; // skip permanent absorption logic during digestion
                }

                // 2. Digestion is COMPLETE (Death of target Player if absorbed)
                if (slot.targetUUID != null) {
                    ServerPlayer targetPlayer = server.m_6846_().m_11259_(slot.targetUUID);
                    if (targetPlayer != null && targetPlayer.getPersistentData().m_128471_("absorbed_by_bio")) {
                        targetPlayer.getPersistentData().m_128473_("absorbed_by_bio");
                        targetPlayer.getPersistentData().m_128473_("absorbed_bio_uuid");
                        targetPlayer.getPersistentData().m_128473_("absorbed_death_tick");
                        
                        // Set otherworld discount
                        targetPlayer.getPersistentData().m_128356_("otherworld_discount_ticks", digestTicksModified);

                        // Kill the digested player
                        targetPlayer.m_6469_(targetPlayer.m_269291_().m_269264_(), Float.MAX_VALUE);
                        targetPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_("§cVoce foi completamente digerido e enviado ao Outro Mundo!"));
                    }
                }

                // 3. Log history if not already in history after digestion completes
                boolean alreadyInHistory = false;
                for (BioAbsorptionSavedData.BioHistoryRecord hist : playerData.history) {
                    if (hist.name.equals(slot.name)) {
                        alreadyInHistory = true;
                        break;
                    }
                }

                if (!alreadyInHistory) {
                    BioAbsorptionSavedData.BioHistoryRecord histRec = new BioAbsorptionSavedData.BioHistoryRecord();
                    histRec.name = slot.name;
                    histRec.entityType = slot.entityType;
                    histRec.percentageReached = slot.permaPercent;
                    histRec.date = LocalDateTime.now().format(DATE_FMT);
                    playerData.history.add(0, histRec);
                    savedData.m_77762_();
                }

                // 4. Calculate Permanent Absorption Progress
                if (!isFused && bioPlayer != null && slot.permaPercent < 100) {
                    long permaTimePassed = now - slot.permaLastStepTick;
                    if (permaTimePassed >= permaTickIntervalModified) {
                        // Apply step
                        slot.permaLastStepTick = now;
                        slot.permaPercent++;

                        // Permanent bonus increase, temporal bonus decrease
                        if (bioBonusStats != null && slot.active) {
                            for (Map.Entry<String, Double> attrEntry : slot.originalBonuses.entrySet()) {
                                String attr = attrEntry.getKey();
                                double origVal = attrEntry.getValue();
                                // Each step moves 1% of the original value. With an original 14,
                                // 0.14 is added to the permanent bonus and taken from the
                                // temporary split, which is floored at 0.
                                double step = origVal * 0.01;

                                // Permanent portion
                                bioBonusStats.calculateBonus(attr, 0, false);
                                AbsorptionClearHelper.addPerma(bioBonusStats, attr, step);

                                // Temporal portion (reduces)
                                double currentTempVal = slot.currentTempBonuses.getOrDefault(attr, origVal);
                                double newTempVal = Math.max(0, currentTempVal - step);
                                slot.currentTempBonuses.put(attr, newTempVal);
                                // The split under the slot's name is rewritten with the reduced
                                // temporary value.
                                bioBonusStats.addBonusSplit(attr, slot.name, "+", newTempVal, true);
                            }
                        }

                        // Sync history percentage
                        for (BioAbsorptionSavedData.BioHistoryRecord hist : playerData.history) {
                            if (hist.name.equals(slot.name)) {
                                hist.percentageReached = slot.permaPercent;
                                break;
                            }
                        }
                        savedData.m_77762_();

                        // Check completion
                        if (slot.permaPercent >= 100 && !slot.completedNotified) {
                            slot.completedNotified = true;
                            if (bioPlayer != null) {
                                bioPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a[Bio-Android] A absorcao de " + slot.name + " foi completada (100% Permanente)!"));

                                // Clean temporal transient bonuses
                                if (bioBonusStats != null) {
                                    for (String attr : ATTRIBUTES) {
                                        bioBonusStats.clearBonusSplit(attr, slot.name);
                                    }
                                    NetworkHandler.sendToPlayer(new StatsSyncS2C(bioPlayer), bioPlayer);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Releases one slot by index, but only while its digestion is still running. After that, the
     * slot cannot be removed, and both the requester and the Bio-Android are told why.
     */
    public static void expelEntity(ServerPlayer bioPlayer, int slotIndex, ServerPlayer requester) {
        if (bioPlayer == null) return;
        ServerLevel overworld = bioPlayer.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BioAbsorptionSavedData savedData = BioAbsorptionSavedData.get(overworld);
        BioAbsorptionSavedData.BioPlayerData playerData = savedData.getPlayerData(bioPlayer.m_20148_());

        // An out-of-range index is ignored without any message.
        if (slotIndex < 0 || slotIndex >= playerData.slots.size()) return;
        BioAbsorptionSavedData.BioAbsorbedRecord slot = playerData.slots.get(slotIndex);

        // Prevent expelling already digested entities
        long now = overworld.m_46467_();
        long timePassed = now - slot.absorbedGameTime;
        long digestTicksModified = (ValbeVoConfig.getBioAbsorptionDigestMinutes() * 20L * 60L) / Math.max(1, slot.speedMultiplier);

        if (timePassed >= digestTicksModified) {
            // permanentSlot only chooses which refusal message is shown. Both kinds of slot are
            // refused once digestion is over.
            String errorMsg = slot.permanentSlot ? 
                "§c[Bio-Android] Este slot de Android foi fundido permanentemente e nao pode ser removido!" :
                "§c[Bio-Android] Esta entidade ja foi digerida permanentemente e nao pode ser expelida!";
            if (requester != null) requester.m_213846_(net.minecraft.network.chat.Component.m_237113_(errorMsg));
            bioPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_(errorMsg));
            return;
        }

        // Remove temporary bonuses from stats
        LazyOptional<StatsData> bCap = StatsProvider.get(StatsCapability.INSTANCE, bioPlayer);
        if (bCap.isPresent() && bCap.resolve().isPresent()) {
            BonusStats bioBonusStats = bCap.resolve().get().getBonusStats();
            if (bioBonusStats != null) {
                for (String attr : ATTRIBUTES) {
                    bioBonusStats.clearBonusSplit(attr, slot.name);
                }
                NetworkHandler.sendToPlayer(new StatsSyncS2C(bioPlayer), bioPlayer);
            }
        }

        // Release the entity with 50% HP next to the Bio-Android
        if (slot.targetUUID != null) {
            // The player is released only if online: their flags are cleared, they are moved 1.5
            // blocks off on x and z in the Bio-Android's level, and their health is set to half
            // its max. An offline target gets none of this, but the slot is still removed below.
            ServerPlayer targetPlayer = overworld.m_7654_().m_6846_().m_11259_(slot.targetUUID);
            if (targetPlayer != null) {
                targetPlayer.getPersistentData().m_128473_("absorbed_by_bio");
                targetPlayer.getPersistentData().m_128473_("absorbed_bio_uuid");
                targetPlayer.getPersistentData().m_128473_("absorbed_death_tick");

                // Teleport next to the Bio-Android
                targetPlayer.m_8999_((ServerLevel) bioPlayer.m_9236_(), bioPlayer.m_20185_() + 1.5, bioPlayer.m_20186_(), bioPlayer.m_20189_() + 1.5, targetPlayer.m_146908_(), targetPlayer.m_146909_());
                targetPlayer.m_21153_(targetPlayer.m_21233_() * 0.5f); // 50% HP
                targetPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_("§aVoce foi expelido do corpo do Bio-Android com 50% de HP!"));
            }
        } else {
            // spawn non-player entity next to Bio-Android
            java.util.Optional<net.minecraft.world.entity.EntityType<?>> typeOpt = net.minecraft.world.entity.EntityType.m_20632_(slot.entityType);
            if (typeOpt.isPresent()) {
                net.minecraft.world.entity.Entity spawned = typeOpt.get().m_20615_(bioPlayer.m_9236_());
                if (spawned instanceof LivingEntity living) {
                    living.m_6034_(bioPlayer.m_20185_() + 1.5, bioPlayer.m_20186_(), bioPlayer.m_20189_() + 1.5);
                    living.m_21153_(living.m_21233_() * 0.5f); // 50% HP
                    bioPlayer.m_9236_().m_7967_(living);
                }
            }
        }

        // The slot is removed after the release, so the indices of later slots shift down by one.
        playerData.slots.remove(slotIndex);
        savedData.m_77762_();

        String msg = "§e" + slot.name + " foi expelido com 50% de HP!";
        bioPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_(msg));
        // The requester gets a second copy only when it is a different player from the
        // Bio-Android.
        if (requester != null && requester != bioPlayer) {
            requester.m_213846_(net.minecraft.network.chat.Component.m_237113_(msg));
        }
    }

    /**
     * Shares gained training points with every absorbed player that is online, whether or not
     * their digestion is over.
     */
    public static void onBioGainTP(ServerPlayer bioPlayer, int baseTP) {
        if (bioPlayer == null || baseTP <= 0) return;
        ServerLevel overworld = bioPlayer.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BioAbsorptionSavedData savedData = BioAbsorptionSavedData.get(overworld);
        BioAbsorptionSavedData.BioPlayerData playerData = savedData.getPlayerData(bioPlayer.m_20148_());

        // The share is 0.1% of the gain, truncated but never below 1. For example, 5000 TP gives
        // 5, and 500 TP gives 0.5, which becomes 1.
        int incrementTP = (int) Math.max(1.0, baseTP * 0.001);

        for (BioAbsorptionSavedData.BioAbsorbedRecord slot : playerData.slots) {
            if (slot.targetUUID != null) {
                ServerPlayer targetPlayer = overworld.m_7654_().m_6846_().m_11259_(slot.targetUUID);
                if (targetPlayer != null) {
                    LazyOptional<StatsData> tCap = StatsProvider.get(StatsCapability.INSTANCE, targetPlayer);
                    if (tCap.isPresent() && tCap.resolve().isPresent()) {
                        Resources tRes = tCap.resolve().get().getResources();
                        if (tRes != null) {
                            tRes.addTrainingPoints(incrementTP);
                            NetworkHandler.sendToPlayer(new StatsSyncS2C(targetPlayer), targetPlayer);
                        }
                        targetPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_("§b+ " + incrementTP + " TP (0.1% absorvido do Bio-Android)"));
                    }
                }
            }
        }
    }

    /**
     * Builds a snapshot of each slot's timing, using the same speed-divided lengths as the tick
     * loop, and sends it to the requester, who may be someone other than the Bio-Android.
     */
    public static void openBioMenuFor(ServerPlayer requester, ServerPlayer bioPlayer) {
        if (requester == null || bioPlayer == null) return;
        ServerLevel overworld = bioPlayer.m_20194_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BioAbsorptionSavedData savedData = BioAbsorptionSavedData.get(overworld);
        BioAbsorptionSavedData.BioPlayerData playerData = savedData.getPlayerData(bioPlayer.m_20148_());

        long now = overworld.m_46467_();
        long digestTicksBase = ValbeVoConfig.getBioAbsorptionDigestMinutes() * 20L * 60L;
        long permaTickBase = ValbeVoConfig.getPermaAbsStepMinutes() * 20L * 60L;

        java.util.List<OpenBioMenuS2C.ClientBioSlot> clientSlots = new java.util.ArrayList<>();
        for (BioAbsorptionSavedData.BioAbsorbedRecord slot : playerData.slots) {
            long timePassed = now - slot.absorbedGameTime;
            int safeSpeed = Math.max(1, slot.speedMultiplier);
            long digestTicksModified = digestTicksBase / safeSpeed;
            long permaTickModified = permaTickBase / safeSpeed;

            // The time to the next permanent step stays 0 during digestion. Afterwards it is the
            // interval minus the time since the last step, clamped at 0. For example, an interval
            // of 3000 with 1000 passed leaves 2000.
            boolean isDigesting = timePassed < digestTicksModified;
            long timeToNextPerma = 0;
            if (!isDigesting) {
                long permaTimePassed = now - slot.permaLastStepTick;
                timeToNextPerma = Math.max(0, permaTickModified - permaTimePassed);
            }

            clientSlots.add(new OpenBioMenuS2C.ClientBioSlot(
                    slot.name,
                    slot.entityType,
                    slot.active,
                    slot.permaPercent,
                    timePassed,
                    digestTicksModified,
                    timeToNextPerma,
                    isDigesting
            ));
        }

        com.valbevo.network.ArcosianNetwork.sendToPlayer(requester, new OpenBioMenuS2C(bioPlayer.m_20148_(), clientSlots, playerData.history));
    }
}
