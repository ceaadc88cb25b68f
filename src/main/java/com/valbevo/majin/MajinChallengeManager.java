/*
 * Runs a boss challenge that unlocks, one step at a time, the Evil, Fat and Super forms of an
 * evil-path Majin. startChallenge checks where the player stands in that chain and sends them to
 * the Sacred Kai dimension. If they are high in the air, it records a pending boss key and a
 * fall-protection deadline, and onPlayerTick reads both and spawns the boss once they come near
 * the ground. If they are already on the ground, the boss is spawned at once. onBossDigested sets
 * the matching unlock flag and syncs stats, which opens the next step of the chain.
 */
package com.valbevo.majin;

import com.valbevo.config.MajinChallengeConfig;
import com.valbevo.entity.MajinChallengeBossEntity;
import com.valbevo.entity.ModEntities;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.StatsSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.world.dimension.SacredKaiDimension;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * All state lives in two static concurrent maps keyed by player UUID, while onPlayerTick is an
 * instance method, so every registered instance works on the same maps.
 */
public class MajinChallengeManager {

    // Armazena o desafio pendente do jogador quando ele está voando para o sacred kai
    private static final Map<UUID, String> PENDING_CHALLENGES = new ConcurrentHashMap<>();

    // Proteção contra dano de queda por jogador (tick do servidor em que expira)
    private static final Map<UUID, Long> FALL_PROTECTION_UNTIL = new ConcurrentHashMap<>();

    /**
     * Levels 1 to 3 map to the three bosses in chain order. Any other level gives null, and
     * startChallenge returns at once on a null key.
     */
    public static String getBossKeyForEvilFormLevel(int formLevel) {
        return switch (formLevel) {
            case 1 -> "south_kaioshin";
            case 2 -> "dai_kaioshin";
            case 3 -> "majin_buu";
            default -> null;
        };
    }

    /**
     * Keys are matched without regard to case, and an unknown or null key gets the generic
     * question.
     */
    public static String getPromptQuestionForBoss(String bossKey) {
        if ("south_kaioshin".equalsIgnoreCase(bossKey)) {
            return "Deseja desafiar o Supremo Sr. Kaioh?";
        } else if ("dai_kaioshin".equalsIgnoreCase(bossKey)) {
            return "Deseja desafiar o Dai Kaioshin?";
        } else if ("majin_buu".equalsIgnoreCase(bossKey)) {
            return "Deseja desafiar o Majin Boo?";
        }
        return "Deseja iniciar o desafio?";
    }

    /**
     * Only evil-path Majin characters at levels 1 to 3 are gated by their unlock flags. Everything
     * else, including a level such as 0 or 4, counts as unlocked.
     */
    public static boolean isFormUnlockedForEvilMajin(com.dragonminez.common.stats.character.Character character, int formLevel) {
        if (character instanceof IMajinCharacter majin && majin.isEvilMajin()) {
            return switch (formLevel) {
                case 1 -> majin.isEvilFormUnlocked();
                case 2 -> majin.isFatFormUnlocked();
                case 3 -> majin.isSuperFormUnlocked();
                default -> true;
            };
        }
        return true;
    }

    /**
     * Allows only the next step of the chain. For example, with Evil unlocked and Fat locked,
     * level 2 gives true while levels 1 and 3 give false. Non-Majin and non-evil characters always
     * get false.
     */
    public static boolean canStartChallengeForLevel(com.dragonminez.common.stats.StatsData data, int formLevel) {
        if (data == null || data.getCharacter() == null) return false;

        if (data.getCharacter() instanceof IMajinCharacter majin && majin.isEvilMajin()) {
             if (formLevel == 1) {
                 return !majin.isEvilFormUnlocked();
             } else if (formLevel == 2) {
                 return majin.isEvilFormUnlocked() && !majin.isFatFormUnlocked();
             } else if (formLevel == 3) {
                 if (majin.isFatFormUnlocked() && !majin.isSuperFormUnlocked()) {
                     // The saga limiter is asked only once Fat is unlocked and Super is still
                     // locked. Level 3 does not look at the Evil flag itself.
                     return com.valbevo.sagas.FormSagaLimiter.canUnlockForm(data, "majin", "pureforms", "super");
                 }
                 return false;
             }
        }
        return false;
    }

    public static void startChallenge(ServerPlayer player, String bossKey) {
        // A null or empty key does nothing and sends no message.
        if (player == null || bossKey == null || bossKey.isEmpty()) return;

        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null || data.getCharacter() == null) return;

        // Characters that are not evil-path Majins get an error and no state changes.
        if (!(data.getCharacter() instanceof IMajinCharacter majin) || !majin.isEvilMajin()) {
            player.m_213846_(Component.m_237113_("§c[Majin] Apenas Majins do caminho Evil podem realizar este desafio!"));
            return;
        }

        // Verificar se o desafio é desbloqueável
        if ("south_kaioshin".equalsIgnoreCase(bossKey)) {
            if (majin.isEvilFormUnlocked()) {
                player.m_213846_(Component.m_237113_("§a[Majin] Você já liberou a forma Evil para compra!"));
                return;
            }
        } else if ("dai_kaioshin".equalsIgnoreCase(bossKey)) {
            // Each boss first needs the flag from the step before it, then is refused if its own
            // form is already unlocked.
            if (!majin.isEvilFormUnlocked()) {
                player.m_213846_(Component.m_237113_("§c[Majin] Você precisa absorver e digerir 100% do Supremo Kaioshin do Sul primeiro!"));
                return;
            }
            if (majin.isFatFormUnlocked()) {
                player.m_213846_(Component.m_237113_("§a[Majin] Você já liberou a forma Fat para compra!"));
                return;
            }
        } else if ("majin_buu".equalsIgnoreCase(bossKey)) {
            if (!majin.isFatFormUnlocked()) {
                player.m_213846_(Component.m_237113_("§c[Majin] Você precisa absorver e digerir 100% do Dai Kaioshin primeiro!"));
                return;
            }
            // For Majin Buu the saga check runs before the already-unlocked check. A player who
            // already has Super but fails the saga rule sees the saga message.
            if (!com.valbevo.sagas.FormSagaLimiter.canUnlockForm(data, "majin", "pureforms", "super")) {
                String blockMessage = com.valbevo.sagas.FormSagaLimiter.getBlockMessage("majin", "pureforms", "super");
                // An empty block message falls back to the default saga text.
                player.m_213846_(Component.m_237113_(blockMessage.isEmpty() ? "§c[Majin] Você ainda não cumpriu o requisito de saga para a forma Super!" : blockMessage));
                return;
            }
            if (majin.isSuperFormUnlocked()) {
                player.m_213846_(Component.m_237113_("§a[Majin] Você já liberou a forma Super para compra!"));
                return;
            }
        } else {
            // Any other key returns without a message and without touching the maps.
            return;
        }

        // The boss config is read before the dimension lookup because its displayName goes into
        // the messages below.
        MajinChallengeConfig.BossConfig boss = MajinChallengeConfig.getBossConfig(bossKey);

        ServerLevel sacredLevel = player.f_8924_.m_129880_(SacredKaiDimension.SACREDKAI_KEY);
        // Without the dimension the challenge stops here, and no pending entry is recorded.
        if (sacredLevel == null) {
            player.m_213846_(Component.m_237113_("§c[Majin] Dimensão do Planeta Sagrado não encontrada!"));
            return;
        }

        boolean inSacredKai = player.m_9236_().m_46472_().equals(SacredKaiDimension.SACREDKAI_KEY);

        if (!inSacredKai) {
            // Primeiro contato: teleportar para o alto do Sacred Kai com proteção contra queda
            // e registrar o desafio para iniciar quando pousar
            double tx = 0.5, tz = 0.5;

            sacredLevel.m_46865_(new BlockPos(0, 64, 0));
            int sacredGround = sacredLevel.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(0, 0, 0)).m_123342_();
            // Any height reading below 40 is replaced by 70.
            if (sacredGround < 40) sacredGround = 70;

            // Teleporta o jogador para a altura do chão + 120 blocos no ar (no máximo Y 240)
            double safeFlyHeight = Math.min(240, sacredGround + 120);
            player.m_8999_(sacredLevel, tx, safeFlyHeight, tz, player.m_146908_(), 60F);

            // Reseta fall distance IMEDIATAMENTE após teleporte
            player.f_19789_ = 0;

            // Calling again replaces the stored key, so only the latest boss stays pending for the
            // player.
            PENDING_CHALLENGES.put(player.m_20148_(), bossKey);
            // Ativa proteção de queda por 30 segundos (600 game ticks)
            FALL_PROTECTION_UNTIL.put(player.m_20148_(), sacredLevel.m_46467_() + 600L);
            player.m_213846_(Component.m_237113_(
                    "§d[Majin] §fVocê foi teleportado para a atmosfera do §ePlaneta Sagrado dos Kaioshins§f! "
                    + "Entre no planeta para enfrentar §6" + boss.displayName + "§f!"));
        } else {
            // Já está no Sacred Kai — verifica se já está na superfície
            BlockPos pos = player.m_20183_();
            int sacredGround = sacredLevel.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).m_123342_();
            if (sacredGround < 40) sacredGround = 70;

            // Here the player counts as on the surface up to 40 blocks above the ground, while
            // onPlayerTick uses 30. With ground 70, Y 105 spawns at once here but would still
            // count as airborne in the tick handler.
            boolean onSurface = player.m_20186_() <= sacredGround + 40 || player.m_20096_();

            if (!onSurface) {
                // Ainda está no ar, desce
                PENDING_CHALLENGES.put(player.m_20148_(), bossKey);
                // Ativa proteção de queda por 30 segundos (600 game ticks)
                FALL_PROTECTION_UNTIL.put(player.m_20148_(), sacredLevel.m_46467_() + 600L);
                player.m_213846_(Component.m_237113_(
                        "§d[Majin] §fDesça até a superfície do §ePlaneta Sagrado §fpara enfrentar §6" + boss.displayName + "§f!"));
            } else {
                // Já do chão, instancia imediatamente
                PENDING_CHALLENGES.remove(player.m_20148_());
                // The pending key is cleared first so the tick handler cannot spawn a second boss.
                // Any fall-protection entry is left to expire or end on landing.
                spawnBossNearPlayer(player, sacredLevel, bossKey);
            }
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only END-phase ticks pass, and the next check keeps only ServerPlayer instances.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID uuid = player.m_20148_();

        // --- Proteção de queda (lado do servidor) ---
        Long protectedUntil = FALL_PROTECTION_UNTIL.get(uuid);
        if (protectedUntil != null) {
            // The deadline is compared with the game time of the player's current level. An entry
            // set at time 1000 protects through tick 1600, inclusive.
            if (player.m_9236_().m_46467_() <= protectedUntil) {
                // Zera a fall distance a CADA TICK enquanto a proteção está ativa
                player.f_19789_ = 0;
                // Encerra a proteção quando o jogador pousa sem desafio pendente
                if (player.m_20096_() && !PENDING_CHALLENGES.containsKey(uuid)) {
                    // Protection ends early only once the player is on the ground and no boss is
                    // still pending, so it also covers the descent to the spawn point.
                    FALL_PROTECTION_UNTIL.remove(uuid);
                }
            } else {
                // Expired entries are removed so the map does not keep stale deadlines.
                FALL_PROTECTION_UNTIL.remove(uuid);
            }
        }

        // --- Lógica de pouso ---
        String bossKey = PENDING_CHALLENGES.get(uuid);
        // Players with no pending challenge skip the landing logic entirely.
        if (bossKey == null) return;
        // Checar a cada 5 ticks pra não desperdiçar
        if (player.f_19797_ % 5 != 0) return;

        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        // A pending key is kept while the player is outside Sacred Kai, so the boss still spawns
        // if they return later.
        if (!sl.m_46472_().equals(SacredKaiDimension.SACREDKAI_KEY)) return;

        BlockPos pos = player.m_20183_();
        int groundY = sl.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).m_123342_();
        if (groundY < 40) groundY = 70;

        // Example: with ground at 70, the boss spawns once Y is 100 or lower, or once the player
        // is on the ground.
        boolean onSurface = player.m_20186_() <= groundY + 30 || player.m_20096_();

        if (onSurface) {
            // The key is removed before spawning, so a spawn that fails is not retried on later
            // ticks.
            PENDING_CHALLENGES.remove(uuid);
            // A proteção de queda continua até o jogador tocar o chão ou expirar
            spawnBossNearPlayer(player, sl, bossKey);
        }
    }

    /**
     * Picks a spot 6 blocks ahead of the player on the horizontal plane and puts the boss on the
     * ground there. Before that it discards every challenge boss inside the player's bounding box
     * grown by 128, whichever player it was spawned for.
     */
    public static void spawnBossNearPlayer(ServerPlayer player, ServerLevel level, String bossKey) {
        MajinChallengeConfig.BossConfig boss = MajinChallengeConfig.getBossConfig(bossKey);

        // Remove boss anterior
        AABB area = player.m_20191_().m_82400_(128);
        for (MajinChallengeBossEntity old : level.m_45976_(MajinChallengeBossEntity.class, area)) {
            old.m_146870_();
        }

        // Calcular posição horizontal a 6 blocos na frente do jogador
        Vec3 look = player.m_20154_();
        double lookX = look.f_82479_;
        double lookZ = look.f_82481_;
        // The vertical part of the look vector is dropped and the rest is normalized. Example: a
        // look of (0.3, -0.9, 0.4) has length 0.5, which gives (0.6, 0.8) and an offset of (3.6,
        // 4.8).
        double len = Math.sqrt(lookX * lookX + lookZ * lookZ);
        // When the player looks almost straight up or down, the horizontal part is too small to
        // normalize, so the boss goes along +X.
        if (len < 0.01) {
            lookX = 1; lookZ = 0;
        } else {
            lookX /= len; lookZ /= len;
        }
        double spawnX = player.m_20185_() + lookX * 6;
        double spawnZ = player.m_20189_() + lookZ * 6;

        // Encontra o chão em (spawnX, spawnZ)
        int groundY = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos((int) Math.floor(spawnX), 0, (int) Math.floor(spawnZ))).m_123342_();
        // The boss stands one block above the ground column. A height of 0 or less falls back to
        // the player's Y, and the 40/70 fallback used elsewhere does not apply here.
        double spawnY = groundY > 0 ? groundY + 1 : player.m_20186_();

        MajinChallengeBossEntity bossEntity = ModEntities.MAJIN_CHALLENGE_BOSS.get().m_20615_(level);
        if (bossEntity != null) {
            // Adding 180 degrees to the player's yaw turns the boss to face the player. Position
            // and rotation are set before initFromConfig and before the entity is added to the
            // level.
            bossEntity.m_7678_(spawnX, spawnY, spawnZ, player.m_146908_() + 180f, 0);
            bossEntity.initFromConfig(bossKey, boss, player);
            level.m_7967_(bossEntity);

            // Efeito de spawn
            level.m_8767_(ParticleTypes.f_123813_, spawnX, spawnY + 1, spawnZ,
                    15, 0.5, 0.5, 0.5, 0.05);
            player.m_9236_().m_6263_(null, spawnX, spawnY, spawnZ,
                    SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0F, 0.9F);

            player.m_213846_(Component.m_237113_(
                    "§d[Majin] §6" + boss.displayName + " §fapareceu! "
                    + "Deixe-o com §c1 de vida §fe absorva-o (digerindo 100%) para liberar a forma!"));
        }
    }

    /**
     * Unlike startChallenge, this does not check the evil path or the earlier flags. It only sets
     * the flag that matches the key when that flag is still false.
     */
    public static void onBossDigested(ServerPlayer player, String bossKey) {
        if (player == null || bossKey == null || bossKey.isEmpty()) return;

        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null || data.getCharacter() == null) return;

        if (data.getCharacter() instanceof IMajinCharacter majin) {
            boolean changed = false;
            if ("south_kaioshin".equalsIgnoreCase(bossKey) && !majin.isEvilFormUnlocked()) {
                majin.setEvilFormUnlocked(true);
                changed = true;
                player.m_213846_(Component.m_237113_("§d[Majin] §aVocê digeriu 100% do Supremo Kaioshin do Sul! A forma §dEvil Majin §afoi liberada para compra no menu!"));
            } else if ("dai_kaioshin".equalsIgnoreCase(bossKey) && !majin.isFatFormUnlocked()) {
                majin.setFatFormUnlocked(true);
                changed = true;
                player.m_213846_(Component.m_237113_("§d[Majin] §aVocê digeriu 100% do Dai Kaioshin! A forma §dFat Majin §afoi liberada para compra no menu!"));
            } else if ("majin_buu".equalsIgnoreCase(bossKey) && !majin.isSuperFormUnlocked()) {
                majin.setSuperFormUnlocked(true);
                changed = true;
                player.m_213846_(Component.m_237113_("§d[Majin] §aVocê digeriu 100% do Majin Boo! A forma §dSuper Majin §afoi liberada para compra no menu!"));
            }

            // A stats sync goes out only when a flag changed, so digesting the same boss again
            // sends neither a sync nor a message.
            if (changed) {
                NetworkHandler.sendToTrackingEntityAndSelf(new StatsSyncS2C(player), player);
            }
        }
    }
}
