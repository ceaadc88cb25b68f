/*
 * Applies the server-side rules for the Majin Body dimension and for altar-summoned mobs through
 * Forge event handlers. On each player tick it holds the energy and release of players flagged
 * absorbed_by_majin at zero and kills them once their stored death tick is reached. In the same
 * tick it damages and unfuses players inside the dimension who are neither Majin nor protected by
 * active ki protection. The damage, targeting and interaction handlers read shared persistent-data
 * keys (absorbed_by_majin, is_guard, altar_pos_x/z), and AltarSummonHelper decides which entities
 * count as summons. At the end of each server tick it loads MajinBodySavedData from the overworld,
 * advances respawns, bio absorptions and permanent-absorption steps, and every 200 ticks keeps
 * altar guards alive and spawns echoes.
 */
package com.valbevo.dimension;

import com.valbevo.AbsorptionClearHelper;
import com.valbevo.bioandroid.BioAbsorptionManager;
import com.valbevo.config.ValbeVoConfig;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Status;
import com.dragonminez.server.util.FusionLogic;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MajinBodyTickHandler {

    /**
     * Returns true only when the stats capability resolves and the character's race name equals
     * "majin", ignoring case. A missing capability, a null character or any exception gives false.
     */
    private boolean isMajin(Player player) {
        if (player == null) return false;
        try {
            var lazy = StatsProvider.get(StatsCapability.INSTANCE, player);
            if (lazy.isPresent() && lazy.resolve().isPresent()) {
                StatsData data = lazy.resolve().get();
                return data.getCharacter() != null && "majin".equalsIgnoreCase(data.getCharacter().getRaceName());
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * True only when the kiprotection skill has a level above zero and is also active, so a
     * learned but inactive skill protects nothing. Null skills, a missing capability or an
     * exception give false.
     */
    private boolean hasKiProtection(Player player) {
        if (player == null) return false;
        try {
            var lazy = StatsProvider.get(StatsCapability.INSTANCE, player);
            if (lazy.isPresent() && lazy.resolve().isPresent()) {
                StatsData data = lazy.resolve().get();
                if (data.getSkills() == null) return false;
                int level = data.getSkills().getSkillLevel("kiprotection");
                boolean isActive = data.getSkills().isSkillActive("kiprotection");
                return level > 0 && isActive;
            }
        } catch (Exception ignored) {}
        return false;
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in two phases; handling only END keeps the damage and resets below
        // from running twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Returns when the level's f_46443_ flag is true, and the next check narrows to
        // ServerPlayer, so these rules run only for server-side players.
        if (event.player == null || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Jogador absorvido por um Majin
        if (player.getPersistentData().m_128471_("absorbed_by_majin")) {
            // Both values are world game ticks. A deathTick of zero or below never triggers the
            // kill below, so the resource reset still runs but no death is scheduled.
            long currentTick = player.m_9236_().m_46467_();
            long deathTick = player.getPersistentData().m_128454_("absorbed_death_tick");
            
            // Mantém Energia E Release estritamente em 0
            try {
                // The reset runs every tick instead of once, so any energy or release gained since
                // the previous tick is wiped again.
                var lazy = StatsProvider.get(StatsCapability.INSTANCE, player);
                if (lazy.isPresent() && lazy.resolve().isPresent()) {
                    StatsData data = lazy.resolve().get();
                    if (data.getResources() != null) {
                        data.getResources().setCurrentEnergy(0f);
                        data.getResources().setRelease(0);
                    }
                }
            } catch (Exception ignored) {}

            // Example: with deathTick 7000, the player is only drained at tick 6999 and is killed
            // at tick 7000 or any later tick.
            if (deathTick > 0 && currentTick >= deathTick) {
                // Mata o jogador
                player.getPersistentData().m_128473_("absorbed_by_majin");
                player.getPersistentData().m_128473_("absorbed_death_tick");
                player.getPersistentData().m_128473_("absorbed_majin_uuid");
                player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
                player.m_213846_(Component.m_237113_("§cVoce pereceu e foi enviado ao Outro Mundo!"));
                // Returning here skips the dimension rules below for the tick of death.
                return;
            }
        }

        // An absorbed player whose death tick has not come yet still falls through to these rules.
        if (!ModDimensions.isInMajinBody(player)) return;

        // Se for Majin ou tiver Ki Protection, não toma dano nem perde fusão
        if (isMajin(player) || hasKiProtection(player)) {
            // Returning here exempts the player from both damage checks and from the fusion check.
            return;
        }

        // Damage is keyed to world time modulo 20 rather than to a per-player timer, so every
        // affected player is hit on the same ticks.
        long gameTime = player.m_9236_().m_46467_();

        // ── 1. 5 dano a cada 1s (20 ticks) - Atmosfera tóxica
        if (gameTime % 20 == 0) {
            player.m_6469_(player.m_269291_().m_269264_(), 5.0f);
        }

        // ── 2. Dano na água (50 por segundo) ──
        if (gameTime % 20 == 0 && player.m_20069_()) {
            // In water both checks match on the same tick, so a player takes two hits, 5 and 50,
            // every 20 ticks.
            player.m_6469_(player.m_269291_().m_269264_(), 50.0f);
        }

        // ── 3. Desfaz a fusão
        try {
            var lazy = StatsProvider.get(StatsCapability.INSTANCE, player);
            if (lazy.isPresent() && lazy.resolve().isPresent()) {
                StatsData data = lazy.resolve().get();
                Status status = data.getStatus();
                if (status != null && status.isFused()) {
                    // The check runs every tick, so a fused non-Majin is unfused on the first tick
                    // they are found in the dimension, and the message is sent only when a fusion
                    // actually ended.
                    FusionLogic.endFusion(player, data, true);
                    player.m_213846_(Component.m_237113_("§cA atmosfera corrosiva do Majin Body desfez sua fusao!"));
                }
            }
        } catch (Exception ignored) {}
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        net.minecraft.world.entity.LivingEntity entity = event.getEntity();
        if (entity == null) return;

        if (entity instanceof ServerPlayer player) {
            // The clone_killed_owner flag is consumed once: it is removed, and this death proceeds
            // without the Majin rescue or the respawn queue below.
            if (player.getPersistentData().m_128471_("clone_killed_owner")) {
                player.getPersistentData().m_128473_("clone_killed_owner");
                return;
            }

            // Se um Majin morrer dentro da dimensão Majin Body, ele é expulso de volta ao corpo original
            if (ModDimensions.isInMajinBody(player) && isMajin(player)) {
                // Cancelling the death keeps the Majin alive; the m_21153_ call is given the
                // m_21233_ value before the player is sent out of the dimension.
                event.setCanceled(true);
                player.m_21153_(player.m_21233_());
                long currentTick = player.m_9236_().m_46467_();
                // The cooldown is stored as an absolute tick: a death at tick 5000 stores 6200,
                // and 1200 ticks is the 60 seconds named in the message.
                player.getPersistentData().m_128356_("majin_dimension_cooldown_until", currentTick + 1200);
                DimensionTeleportHelper.exitMajinBody(player, "§cVoce pereceu dentro do seu Majin Body e foi forcado de volta ao seu corpo original! (Aguarde 60s para retornar)");
                return;
            }
        }
        
        // Any living entity that dies in the dimension and was not rescued above reaches this
        // check, but only altar summons are queued, 300 ticks (15 seconds) after death.
        if (entity.m_9236_().m_46472_().equals(ModDimensions.MAJIN_BODY_LEVEL)) {
            if (AltarSummonHelper.isAltarSummon(entity)) {
                // Agendar respawn para daqui 300 ticks
                long respawnTime = entity.m_9236_().m_46467_() + 300L;
                AltarSummonHelper.queueRespawn(entity, respawnTime);
            }
        }
    }

    @SubscribeEvent
    public void onLivingDrops(net.minecraftforge.event.entity.living.LivingDropsEvent event) {
        // Altar summons leave no item drops, which stops repeated respawns from producing loot.
        if (AltarSummonHelper.isAltarSummon(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingExperienceDrop(net.minecraftforge.event.entity.living.LivingExperienceDropEvent event) {
        if (AltarSummonHelper.isAltarSummon(event.getEntity())) {
            // Both cancelling and zeroing the amount are done, so no experience is granted even if
            // a later listener un-cancels the event.
            event.setCanceled(true);
            event.setDroppedExperience(0);
        }
    }

    @SubscribeEvent
    public void onMobGriefing(net.minecraftforge.event.entity.EntityMobGriefingEvent event) {
        if (event.getEntity() != null && AltarSummonHelper.isAltarSummon(event.getEntity())) {
            // DENY blocks summons from altering the world through mob-griefing checks.
            event.setResult(net.minecraftforge.eventbus.api.Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public void onEntityPlaceBlock(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() != null && AltarSummonHelper.isAltarSummon(event.getEntity())) {
            // Summons cannot place blocks.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        if (player == null) return;
        // An absorbed player cannot mine at all: the event is cancelled and the speed is also
        // forced to 0.
        if (player.getPersistentData().m_128471_("absorbed_by_majin")) {
            event.setCanceled(true);
            event.setNewSpeed(0.0f);
            return;
        }
        // A Majin inside the body mines at least at speed 180. Example: 4.0 becomes 180.0, while
        // 250.0 from another source is kept.
        if (ModDimensions.isInMajinBody(player) && isMajin(player)) {
            float speed = event.getNewSpeed();
            event.setNewSpeed(Math.max(speed, 180.0f));
        }
    }

    @SubscribeEvent
    public void onAttackEntity(net.minecraftforge.event.entity.player.AttackEntityEvent event) {
        Player player = event.getEntity();
        // Absorbed players cannot start melee attacks.
        if (player != null && player.getPersistentData().m_128471_("absorbed_by_majin")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        // The attack and hurt events both run the same rules, so a hit is cancelled whichever of
        // the two stages it passes through.
        handleDamageRules(event.getEntity(), event.getSource().m_7639_(), event);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        handleDamageRules(event.getEntity(), event.getSource().m_7639_(), event);
    }

    /**
     * Takes the base Event so that both LivingAttackEvent and LivingHurtEvent can be cancelled.
     * The order matters: an absorbed target is protected first, even when there is no attacker,
     * then an absorbed attacker is stopped, and only then are altar rules checked.
     */
    private void handleDamageRules(net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.Entity attacker, net.minecraftforge.eventbus.api.Event event) {
        if (target == null) return;

        // 1. Proteção absoluta para quem foi absorvido
        if (target.getPersistentData().m_128471_("absorbed_by_majin")) {
            event.setCanceled(true);
            return;
        }
        if (attacker instanceof Player p && p.getPersistentData().m_128471_("absorbed_by_majin")) {
            event.setCanceled(true);
            return;
        }

        // Every altar rule below needs an attacker; without one the event is left alone.
        if (attacker == null) return;

        // 2. Regras de Agressão do Altar
        boolean attackerIsAltar = AltarSummonHelper.isAltarSummon(attacker);
        boolean targetIsAltar = AltarSummonHelper.isAltarSummon(target);

        if (attackerIsAltar) {
            // A summon with a null owner skips the owner check but still obeys the summon and
            // clone rules.
            java.util.UUID ownerId = AltarSummonHelper.getOwnerUUID(attacker);
            // Não pode atacar o dono
            if (target instanceof ServerPlayer targetPlayer && ownerId != null && targetPlayer.m_20148_().equals(ownerId)) {
                event.setCanceled(true);
                return;
            }
            // Não pode atacar outros summons
            if (targetIsAltar) {
                event.setCanceled(true);
                return;
            }
            // Não pode atacar Clone Majin
            if (target instanceof com.valbevo.entity.MajinCloneEntity) {
                event.setCanceled(true);
                return;
            }
        }

        // Only the summon's own owner is stopped; other players and non-summon mobs can still
        // damage it.
        if (targetIsAltar && attacker instanceof ServerPlayer attackerPlayer) {
            java.util.UUID ownerId = AltarSummonHelper.getOwnerUUID(target);
            // O dono do Altar não pode atacar seus próprios summons
            if (ownerId != null && attackerPlayer.m_20148_().equals(ownerId)) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public void onTargetChange(LivingChangeTargetEvent event) {
        net.minecraft.world.entity.LivingEntity entity = event.getEntity();
        net.minecraft.world.entity.LivingEntity newTarget = event.getNewTarget();

        if (entity == null || newTarget == null) return;

        // Squared radius 625, compared with squared distances so that no square root is needed.
        final double radiusSq = 25.0 * 25.0;

        // 1. Altar Summon Targeting Rules
        if (AltarSummonHelper.isAltarSummon(entity)) {
            java.util.UUID ownerId = AltarSummonHelper.getOwnerUUID(entity);

            // Regra: não pode focar no dono
            if (newTarget instanceof ServerPlayer targetPlayer && ownerId != null && targetPlayer.m_20148_().equals(ownerId)) {
                event.setCanceled(true);
                return;
            }
            // Regra: não pode focar em outros summons
            if (AltarSummonHelper.isAltarSummon(newTarget)) {
                event.setCanceled(true);
                return;
            }
            // Regra: não pode focar no Clone Majin
            if (newTarget instanceof com.valbevo.entity.MajinCloneEntity) {
                event.setCanceled(true);
                return;
            }

            // Regra: o summon não pode focar em alvos a menos de 25 blocos do Altar
            // (Exceto Guardas)
            if (!entity.getPersistentData().m_128471_("is_guard")) {
                // Guards are exempt, so they may target anything near the altar. The distance is
                // taken from the altar block's centre (+0.5), with the middle coordinate taken
                // from the target itself. Example: altar at x=10, z=10 and a target at 20.5, 30.5
                // gives 10² + 20² = 500 < 625, so the target is refused.
                int ax = entity.getPersistentData().m_128451_("altar_pos_x");
                int az = entity.getPersistentData().m_128451_("altar_pos_z");
                if (newTarget.m_20275_(ax + 0.5, newTarget.m_20186_(), az + 0.5) < radiusSq) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        // 2. Altar Attacker Targeting Rules
        if (AltarSummonHelper.isAltarSummon(newTarget)) {
            if (AltarSummonHelper.isAltarSummon(entity)) {
                // Não pode focar em outro summon
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        net.minecraft.world.entity.LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().f_46443_) return;

        // Regras do Altar no Mundo Majin
        if (entity.m_9236_().m_46472_().equals(ModDimensions.MAJIN_BODY_LEVEL)) {

            // Only non-guard summons are pushed out; guards are instead kept within 25 blocks by
            // the server tick.
            if (AltarSummonHelper.isAltarSummon(entity) && !entity.getPersistentData().m_128471_("is_guard")) {
                net.minecraft.nbt.CompoundTag data = entity.getPersistentData();
                // Both coordinates must be present; without them no ring is enforced.
                if (data.m_128441_("altar_pos_x") && data.m_128441_("altar_pos_z")) {
                    int ax = data.m_128451_("altar_pos_x");
                    int az = data.m_128451_("altar_pos_z");
                    final double maxRadius = 25.0;
                    final double maxRadiusSq = maxRadius * maxRadius;
                    final double repelDist = 26.0;
                    // Only horizontal distance counts, so height above or below the altar does not
                    // matter.
                    double distSq = (entity.m_20185_() - (ax + 0.5)) * (entity.m_20185_() - (ax + 0.5)) +
                                    (entity.m_20189_() - (az + 0.5)) * (entity.m_20189_() - (az + 0.5));

                    // Example: altar at 0, 0 (centre 0.5, 0.5) and an entity at 10.5, 0.5 gives
                    // dist 10 < 25. It is moved to 26.5, 0.5, one block past the ring, so the next
                    // tick does not trigger again.
                    if (distSq < maxRadiusSq) {
                        // Empurrar para fora do raio de 25 blocos
                        double dx = entity.m_20185_() - (ax + 0.5);
                        double dz = entity.m_20189_() - (az + 0.5);
                        double dist = Math.sqrt(dx * dx + dz * dz);
                        // Close to the centre the direction is undefined, so the push goes along
                        // +x; dz keeps its small value and adds only a slight sideways offset.
                        if (dist < 0.1) { dx = 1.0; dist = 1.0; }

                        entity.m_6034_((ax + 0.5) + (dx / dist) * repelDist, entity.m_20186_(), (az + 0.5) + (dz / dist) * repelDist);

                        // Se for Mob IA, limpar o target se ele estiver dentro do raio e parar o pathfinding
                        if (entity instanceof net.minecraft.world.entity.Mob mob) {
                            // The target is cleared only if it also stands inside the ring, but
                            // navigation is stopped in every case so the mob does not walk
                            // straight back in.
                            if (mob.m_5448_() != null && mob.m_5448_().m_20275_(ax + 0.5, entity.m_20186_(), az + 0.5) < maxRadiusSq) {
                                mob.m_6710_(null);
                            }
                            mob.m_21573_().m_26573_();
                        }
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onRightClickBlock(net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Absorbed players cannot use or interact with blocks.
        if (player != null && player.getPersistentData().m_128471_("absorbed_by_majin")) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // The server comes from ServerLifecycleHooks rather than from the event; if it is null, or
        // either level is missing, the whole tick is skipped.
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        net.minecraft.server.level.ServerLevel overworld = server.m_129880_(net.minecraft.world.level.Level.f_46428_);
        net.minecraft.server.level.ServerLevel majinLevel = server.m_129880_(ModDimensions.MAJIN_BODY_LEVEL);
        if (overworld == null || majinLevel == null) return;

        // The altar records are stored with the overworld, and the overworld clock drives every
        // timer below.
        MajinBodySavedData data = MajinBodySavedData.get(overworld);

        // 1. Processar respawns agendados
        AltarSummonHelper.tickRespawns(majinLevel, data);

        // 2. Processar absorções de Bio-Android
        BioAbsorptionManager.tickBioAbsorptions(server);

        long currentTime = overworld.m_46467_();
        // Config minutes are converted to ticks at 20 per second: 10 minutes gives 10 × 60 × 20 =
        // 12000 ticks.
        long absDigestTicks = ValbeVoConfig.getBioAbsorptionDigestMinutes() * 60 * 20L;
        long permaStepTicks = ValbeVoConfig.getPermaAbsStepMinutes() * 60 * 20L;

        // 3. Processar Permanent Absorption dos altares
        for (MajinBodySavedData.MajinAltarData altar : data.getAllAltars()) {
            // The Majin is null while offline; the fused state and bonus stats are then left unset
            // and no perma step can run.
            ServerPlayer majinPlayer = server.m_6846_().m_11259_(altar.majinUUID);
            
            // Checar se o Majin está fusionado
            boolean isFused = false;
            StatsData majinStats = null;
            com.dragonminez.common.stats.character.BonusStats majinBonusStats = null;
            
            if (majinPlayer != null) {
                var lazy = StatsProvider.get(StatsCapability.INSTANCE, majinPlayer);
                if (lazy.isPresent() && lazy.resolve().isPresent()) {
                    majinStats = lazy.resolve().get();
                    com.dragonminez.common.stats.character.Status status = majinStats.getStatus();
                    if (status != null && status.isFused()) {
                        isFused = true;
                    }
                    majinBonusStats = majinStats.getBonusStats();
                }
            }

            for (MajinBodySavedData.AbsorbedEntityRecord record : altar.absorptions) {
                // While the Majin is online, a 100% record repeats onBossDigested every 100 ticks,
                // independent of the step logic below.
                if (majinPlayer != null && record.permaPercent >= 100) {
                    if (currentTime % 100L == 0L) {
                        if (record.bossKey != null && !record.bossKey.isEmpty()) {
                            com.valbevo.majin.MajinChallengeManager.onBossDigested(majinPlayer, record.bossKey);
                        }
                    }
                }

                // Verificar se a digestão completou
                if ((currentTime - record.absorbedGameTime) >= absDigestTicks) {
                    // Fused or offline time earns nothing, and permaLastStepTick moves only when a
                    // step happens. After unfusing or logging back in, at most one step fires at
                    // once, because each step resets the timer.
                    if (!isFused && majinPlayer != null && record.permaPercent < 100) {
                        // Example: with permaStepTicks 1200 and a last step at tick 5000, the next
                        // step fires at tick 6200 or on the first eligible tick after it.
                        if ((currentTime - record.permaLastStepTick) >= permaStepTicks) {
                            record.permaLastStepTick = currentTime;
                            // Percent also advances while the record is inactive. The bonus for
                            // those steps is never applied.
                            record.permaPercent++;

                            if (majinBonusStats != null && record.active) {
                                // Incrementar permanentemente 1% dos bônus originais
                                for (java.util.Map.Entry<String, Double> entry : record.originalBonuses.entrySet()) {
                                    String stat = entry.getKey();
                                    double original = entry.getValue();
                                    // Each step moves 1% of the original value from temporary to
                                    // permanent, so after 100 steps the permanent gain equals the
                                    // original bonus. Example: original 50 gives 0.5 per step, and
                                    // temp goes from 50 to 49.5.
                                    double increment = original * 0.01;

                                    AbsorptionClearHelper.addPerma(majinBonusStats, stat, increment);
                                    
                                    // Debitar do bônus temporário
                                    double currentTemp = record.currentTempBonuses.getOrDefault(stat, original);
                                    double newTemp = Math.max(0.0, currentTemp - increment);
                                    record.currentTempBonuses.put(stat, newTemp);
                                    // The record's temporary bonus is rewritten under the record's
                                    // name with the reduced value, and it never goes below 0.
                                    majinBonusStats.addBonusSplit(stat, record.name, "+", newTemp, true);
                                }
                            }

                            if (record.permaPercent >= 100 && !record.completedNotified) {
                                // Steps run only while the Majin is online, so the completion
                                // message and this onBossDigested call always go out.
                                record.completedNotified = true;
                                if (majinPlayer != null) {
                                    majinPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a[Majin] A absorcao de " + record.name + " foi completada (100% Permanente)!"));
                                    
                                    if (record.bossKey != null && !record.bossKey.isEmpty()) {
                                        com.valbevo.majin.MajinChallengeManager.onBossDigested(majinPlayer, record.bossKey);
                                    }
                                }
                            }
                            data.m_77762_();
                        }
                    }
                }
            }
        }

        // 4. Garante que os Guardas e Ecos de Absorções existam no Mundo Majin (a cada 10s)
        if (currentTime % 200L != 0L) return;

        for (MajinBodySavedData.MajinAltarData altar : data.getAllAltars()) {
            // Altars without a stored position get neither guards nor echoes.
            if (altar.altarPos == null) continue;

            for (MajinBodySavedData.AbsorbedEntityRecord record : altar.absorptions) {
                // Guardas só existem para absorções inativas
                if (record.active || record.entityType.isEmpty()) continue;

                // Manter Guarda de Altar ativo e no raio de 25 blocos
                boolean guardExists = false;
                if (record.guardUUID != null) {
                    // The guard is found by its stored UUID; a missing or non-living entity counts
                    // as absent.
                    Entity guardEntity = majinLevel.m_8791_(record.guardUUID);
                    if (guardEntity != null && guardEntity.m_6084_()) {
                        guardExists = true;
                        // Manter no raio de 25 blocos
                        if (guardEntity.m_20275_(altar.altarPos.m_123341_() + 0.5, altar.altarPos.m_123342_(), altar.altarPos.m_123343_() + 0.5) > 25.0 * 25.0) {
                            guardEntity.m_6034_(altar.altarPos.m_123341_() + 1.5, altar.altarPos.m_123342_() + 1, altar.altarPos.m_123343_() + 1.5);
                        }
                    }
                }

                // A guard in an unloaded chunk cannot be found, so none is spawned until the
                // altar's chunk is loaded.
                if (!guardExists && majinLevel.m_46749_(altar.altarPos)) {
                    // Invocar o Guarda
                    java.util.Optional<EntityType<?>> entityTypeOpt = EntityType.m_20632_(record.entityType);
                    if (entityTypeOpt.isPresent()) {
                        Entity newEntity = entityTypeOpt.get().m_20615_(majinLevel);
                        if (newEntity instanceof net.minecraft.world.entity.Mob mob) {
                            mob.m_6034_(altar.altarPos.m_123341_() + 1.5, altar.altarPos.m_123342_() + 1, altar.altarPos.m_123343_() + 1.5);
                            AltarSummonHelper.setupAltarMob(mob, altar.majinUUID, "Guarda do Altar (" + record.name + ")", true, altar.altarPos, record.entityType);
                            majinLevel.m_7967_(mob);
                            // Keeping the new UUID lets the next pass find this guard instead of
                            // spawning another.
                            record.guardUUID = mob.m_20148_();
                            data.m_77762_();
                        }
                    }
                }
            }

            // Spawnar Ecos de Absorções (se existirem mobs absorvidos, spawnar a cada 60s)
            if (currentTime % 1200L != 0L) continue;

            // Only active records with a non-empty type other than "player" get echoes.
            List<MajinBodySavedData.AbsorbedEntityRecord> activeFightable = altar.absorptions.stream()
                    .filter(r -> r.active && !r.entityType.isEmpty() && !r.entityType.equals("player"))
                    .toList();

            if (activeFightable.isEmpty()) continue;

            // Spawnar um eco para cada absorção ativa em pontos aleatórios
            for (MajinBodySavedData.AbsorbedEntityRecord record : activeFightable) {
                java.util.Optional<EntityType<?>> entityTypeOpt = EntityType.m_20632_(record.entityType);
                if (entityTypeOpt.isPresent()) {
                    Entity newEntity = entityTypeOpt.get().m_20615_(majinLevel);
                    if (newEntity instanceof net.minecraft.world.entity.Mob mob) {
                        // Spawnar entre 25 e 50 blocos de distância do Altar
                        double angle = Math.toRadians(majinLevel.f_46441_.m_188503_(360));
                        double radius = 25.0 + majinLevel.f_46441_.m_188503_(25);
                        double sx = altar.altarPos.m_123341_() + 0.5 + Math.cos(angle) * radius;
                        double sz = altar.altarPos.m_123343_() + 0.5 + Math.sin(angle) * radius;

                        mob.m_6034_(sx, altar.altarPos.m_123342_() + 1, sz);
                        // Echoes pass false where guards pass true, and no UUID is kept, so each
                        // pass adds one more echo per active record whether or not earlier echoes
                        // are still alive.
                        AltarSummonHelper.setupAltarMob(mob, altar.majinUUID, "Eco de " + record.name, false, altar.altarPos, record.entityType);
                        majinLevel.m_7967_(mob);
                    }
                }
            }
        }
    }
}
