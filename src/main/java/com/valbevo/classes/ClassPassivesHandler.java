/*
 * Turns the character class and race from the stats capability into combat, healing and movement
 * passives on the Forge event bus. onLivingHurt folds every bonus into one local amount and writes
 * it back once: attacker multipliers first, then defender ones, then two party auras. It also
 * stores a game-time deadline in a punished player's persistent data, which onLivingHeal reads to
 * shrink heals. onLivingDamage heals paladins in the attacker's party from the final damage. Once
 * per second, onPlayerTick keeps the Prince speed modifier in step with the class and fires
 * Survivor's second wind.
 */
package com.valbevo.classes;

import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valbevo")
public class ClassPassivesHandler {
    /**
     * The fixed id lets each tick find, and later remove, the single Prince speed modifier instead
     * of stacking a new one every second.
     */
    private static final UUID PRINCE_SPEED_UUID = UUID.fromString("b8c1a742-5f33-4a11-89a1-778899aabbcc");

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        float amount = event.getAmount();

        // ── Aggressor: Player causou o dano ──
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            // The causing entity is checked rather than the direct one, so a projectile fired by a
            // player still counts as that player's attack; missing stats skip every attacker
            // passive.
            StatsData attackerStats = getStatsData(attacker);
            if (attackerStats != null && attackerStats.getCharacter() != null) {
                String attackerClass = normalize(attackerStats.getCharacter().getCharacterClass());
                String attackerRace = normalize(attackerStats.getCharacter().getRaceName());

                // PRINCE: +10% dano se attacker >= 70% HP
                if ("prince".equals(attackerClass)) {
                    // Health divided by max health; at 14 of 20 the ratio is exactly 0.70 and
                    // qualifies.
                    float hpPct = attacker.m_21223_() / attacker.m_21233_();
                    if (hpPct >= 0.70f) {
                        amount *= 1.10f;
                    }
                }

                // EMPEROR: +10% dano contra jogadores ou targets com HP maximo >= 100
                if ("emperor".equals(attackerClass)) {
                    // Emperor bonuses stack: against a player both multipliers apply, so 10 damage
                    // becomes 10 × 1.10 × 1.10 = 12.1, while a mob below 100 max health gets only
                    // the flat 11.
                    boolean isBoss = target instanceof Player
                            || target.m_21233_() >= 100.0f;
                    if (isBoss) {
                        amount *= 1.10f;
                    }
                    // Bonus fixo: +10% dano em qualquer target
                    amount *= 1.10f;
                }

                // KNIGHT: +10% dano contra Mobs
                if ("knight".equals(attackerClass) && !(target instanceof Player)) {
                    amount *= 1.10f;
                }

                // KAMI: +10% dano de ki/energia e de projeteis
                if ("deity".equals(attackerClass)) {
                    // Matches on a substring of the damage type id, or on the direct entity being
                    // a projectile, so any id containing "ki" qualifies.
                    if (source.m_19385_().contains("ki") || source.m_19385_().contains("energy")
                            || source.m_7640_() instanceof Projectile) {
                        amount *= 1.10f;
                    }
                }

                // GLIND: divine punishment — bonus de dano contra jogadores e mobs
                if ("glind".equals(attackerRace) || "kai".equals(attackerRace)) {
                    // Race bonuses are checked apart from class and multiply on top, so a glind
                    // emperor hitting a majin player turns 10 into 12.1 × 1.15 ≈ 13.9.
                    if (target instanceof Player targetPlayer) {
                        StatsData targetStats = getStatsData(targetPlayer);
                        if (targetStats != null && targetStats.getCharacter() != null) {
                            String targetRace = normalize(targetStats.getCharacter().getRaceName());
                            if ("frostdemon".equals(targetRace) || "arcosian".equals(targetRace) || "majin".equals(targetRace)) {
                                amount *= 1.15f; // Bônus maior contra Frostdemon/Arcosian/Majin
                            } else {
                                amount *= 1.10f; // Bônus base contra outras racas
                            }
                        } else {
                            amount *= 1.10f; // Jogador sem status
                        }
                    } else {
                        amount *= 1.075f; // +7.5% contra mobs
                    }

                    // Marca punição divina no target para curas reduzidas (t=120 ticks = 6s)
                    if (("glind".equals(attackerRace) || "kai".equals(attackerRace)) && target instanceof Player punishedPlayer) {
                        // Only player targets are marked. The deadline is game time plus 120, so a
                        // hit at tick 1000 stores 1120 and heals stay reduced through tick 1119,
                        // with each new hit pushing the deadline later.
                        long gt = target.m_9236_().m_46467_();
                        punishedPlayer.getPersistentData().m_128356_("glind_divine_punishment_until", gt + 120L);
                    }
                }
            }
        }

        // ── Defender: Player sofreu o dano ──
        if (target instanceof ServerPlayer defender) {
            StatsData defenderStats = getStatsData(defender);
            if (defenderStats != null && defenderStats.getCharacter() != null) {
                // A player has one class string, so at most one of the three class checks below
                // can apply.
                String defenderClass = normalize(defenderStats.getCharacter().getCharacterClass());

                // SURVIVOR: -10% dano recebido
                if ("survivor".equals(defenderClass)) {
                    amount *= 0.90f;
                }

                // KNIGHT: -10% dano recebido (Vanguarda/Guardiao)
                if ("knight".equals(defenderClass)) {
                    amount *= 0.90f;
                }

                // EMPEROR: -5% dano de entidades em Melee Range (8 blocos)
                if ("emperor".equals(defenderClass)) {
                    if (source.m_7639_() != null) {
                        // Distance is measured from the causing entity, so a ranged attacker
                        // beyond 8 blocks gives no reduction, and damage with no causing entity is
                        // skipped.
                        double distance = source.m_7639_().m_20270_(defender);
                        if (distance <= 8.0) {
                            amount *= 0.95f;
                        }
                    }
                }
            }

            // KNIGHT AURA: -5% dano recebido se um Knight aliado estiver a ate 16 blocos
            try {
                // A party lookup failure is swallowed by the catch and leaves amount unchanged; a
                // party of one is skipped.
                List<ServerPlayer> party = PartyManager.getAllPartyMembers(defender);
                if (party != null && party.size() > 1) {
                    for (ServerPlayer ally : party) {
                        // The loop skips the defender and dead allies, and the break after the
                        // first nearby knight keeps the aura to a single 0.95 however many knights
                        // are near. A knight defender beside a knight ends at 0.90 × 0.95 = 0.855.
                        if (ally == defender || !ally.m_6084_()) continue;
                        if (ally.m_20270_(defender) <= 16.0) {
                            StatsData allyStats = getStatsData(ally);
                            if (allyStats != null && allyStats.getCharacter() != null) {
                                String allyClass = normalize(allyStats.getCharacter().getCharacterClass());
                                if ("knight".equals(allyClass)) {
                                    amount *= 0.95f;
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}

            // PALADIN AURA DESVIO: Desvia parte do dano para um paladino aliado (na mesma party)
            try {
                // Unlike the knight aura there is no distance limit, and only the first live
                // paladin in list order takes a share.
                List<ServerPlayer> party = PartyManager.getAllPartyMembers(defender);
                if (party != null && party.size() > 1) {
                    for (ServerPlayer ally : party) {
                        if (ally == defender || !ally.m_6084_()) continue;
                        StatsData allyStats = getStatsData(ally);
                        if (allyStats != null && allyStats.getCharacter() != null) {
                            String allyClass = normalize(allyStats.getCharacter().getCharacterClass());
                            if ("paladin".equals(allyClass)) {
                                // Takes 15% of the amount as already reduced above, and the
                                // paladin receives 90% of that through the same source. For 20
                                // damage, the defender takes 17 and the paladin 2.7. A paladin
                                // that takes no damage takes none of the defender's either.
                                float transfer = amount * 0.15f;
                                // hurt sends the paladin through the ordinary damage path, so this
                                // method's defender reductions apply again to the paladin's share.
                                if (ally.m_6469_(source, transfer * 0.90f)) amount -= transfer;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
        }

        event.setAmount(amount);
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        DamageSource source = event.getSource();
        // LivingDamageEvent carries the amount after armor reduction and after the hurt-stage
        // changes above, so the heal is based on the damage actually dealt.
        float damage = event.getAmount();

        // PALADIN AURA CURA: Paladinos na party do atacante curam 15% do dano causado
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            try {
                List<ServerPlayer> party = PartyManager.getAllPartyMembers(attacker);
                if (party != null && !party.isEmpty()) {
                    // Nothing excludes the attacker, so a paladin attacker in the list heals as
                    // well. Every live paladin heals, with no distance limit; 20 damage gives each
                    // 3 health.
                    for (ServerPlayer member : party) {
                        if (!member.m_6084_()) continue;
                        StatsData memberStats = getStatsData(member);
                        if (memberStats != null && memberStats.getCharacter() != null) {
                            String memberClass = normalize(memberStats.getCharacter().getCharacterClass());
                            if ("paladin".equals(memberClass)) {
                                float heal = damage * 0.15f;
                                if (heal > 0) {
                                    member.m_5634_(heal);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        // A player never marked reads 0 for the missing key, so now < 0 fails and heals stay
        // whole; for a marked player, 10 healing becomes 8.
        if (event.getEntity() instanceof Player target) {
            long now = target.m_9236_().m_46467_();
            long punishmentUntil = target.getPersistentData().m_128454_("glind_divine_punishment_until");
            if (now < punishmentUntil) {
                // Punições divinas de Glind: cura reduzida para 80%
                event.setAmount(event.getAmount() * 0.80f);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire at both the start and end of each tick, so keeping only END runs
        // the body once per tick, and the modulo below narrows that to once every 20 game ticks.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        if (player.m_9236_().m_46467_() % 20 != 0) return;

        StatsData stats = getStatsData(player);
        if (stats == null || stats.getCharacter() == null) return;

        String cls = normalize(stats.getCharacter().getCharacterClass());
        long gameTime = player.m_9236_().m_46467_();

        // ── PRINCE: +10% velocidade base ──
        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            boolean isPrinceClass = "prince".equals(cls);
            // MULTIPLY_BASE adds 10% of the base speed. Looking the modifier up by its fixed id
            // means it is added only when missing and removed once the class is no longer prince.
            AttributeModifier existing = speedAttr.m_22111_(PRINCE_SPEED_UUID);
            if (isPrinceClass && existing == null) {
                speedAttr.m_22118_(new AttributeModifier(
                        PRINCE_SPEED_UUID, "Prince Speed", 0.10, AttributeModifier.Operation.MULTIPLY_BASE));
            } else if (!isPrinceClass && existing != null) {
                speedAttr.m_22120_(PRINCE_SPEED_UUID);
            }
        }

        // ── SURVIVOR: Reflexo de Emergencia (ultimo recurso) ──
        if ("survivor".equals(cls)) {
            // Checked at most once per second, so a drop to 20% health can wait up to 20 ticks; at
            // 40 max health the threshold is 8 and the heal is 6.
            float healthPct = player.m_21223_() / player.m_21233_();
            if (healthPct <= 0.20f) {
                long lastSecondWindCast = player.getPersistentData().m_128454_("survivor_second_wind_cd");
                // The 3600-tick cooldown counts from the stored cast time, which reads 0 before
                // any cast, so the first second wind needs a world game time of at least 3600.
                if (gameTime - lastSecondWindCast >= 20 * 60 * 3) { // CD = 3 min
                    player.getPersistentData().m_128356_("survivor_second_wind_cd", gameTime);
                    player.m_5634_(player.m_21233_() * 0.15f);
                    player.m_213846_(Component.m_237113_("§6[Survivor] §aSecond Wind ativado! +15% HP"));
                }
            }
        }
    }

    private static String normalize(String value) {
        // Null becomes an empty string so the equals checks simply fail instead of throwing; the
        // root locale keeps lower-casing independent of the system language.
        return value != null ? value.toLowerCase(Locale.ROOT).trim() : "";
    }

    private static StatsData getStatsData(Player player) {
        if (player == null) return null;
        // Returns null when the player is null or the capability is absent, and each caller treats
        // null as having no passives.
        LazyOptional<StatsData> optionalStats = StatsProvider.get(StatsCapability.INSTANCE, player);
        if (optionalStats.isPresent()) {
            return optionalStats.resolve().orElse(null);
        }
        return null;
    }
}
