/*
 * Runs a timed self-destruct for players held in a shared static map keyed by UUID. Each call to
 * tickExplosions advances every entry by one tick. For each entry it pins the player to the
 * position captured when its ExplodingState was built, grows a scale sent to the player and to
 * trackers, and emits particles and beeps. After 60 ticks it calls performExplosion, which derives
 * damage and radius from the player's stats, hurts nearby living entities, then kills the player.
 * Entries are dropped when they finish, or when the player is null or fails the m_6084_ check.
 */
package com.valbevo.bioandroid;

import com.valbevo.network.ArcosianNetwork;
import com.valbevo.network.BioScaleSyncS2C;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.LazyOptional;

public class BioExplosionManager {

    /**
     * The position is captured once at construction, and scale is recomputed from ticks on every
     * call.
     */
    public static class ExplodingState {
        public final ServerPlayer player;
        public final double x, y, z;
        public int ticks = 0;
        public float scale = 1.0f;

        public ExplodingState(ServerPlayer player) {
            this.player = player;
            this.x = player.m_20185_();
            this.y = player.m_20186_();
            this.z = player.m_20189_();
        }
    }

    private static final Map<UUID, ExplodingState> explodingPlayers = new HashMap<>();

    public static boolean isExploding(UUID uuid) {
        return explodingPlayers.containsKey(uuid);
    }

    public static boolean triggerSelfDestruct(ServerPlayer player) {
        return false;
    }

    public static void tickExplosions(MinecraftServer server) {
        if (server == null || explodingPlayers.isEmpty()) return;

        // Finished keys are collected and removed after the loop, because removing from the map
        // while iterating its entry set would throw.
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, ExplodingState> entry : explodingPlayers.entrySet()) {
            ExplodingState state = entry.getValue();
            ServerPlayer player = state.player;
            
            if (player == null || !player.m_6084_()) {
                toRemove.add(entry.getKey());
                continue;
            }

            // ticks starts at 0, so the first call sees 1. At tick 20 the scale is 1 + 1 * 0.2 =
            // 1.2, and at tick 60 it is 1.6.
            state.ticks++;
            
            // Freeze player
            player.m_6021_(state.x, state.y, state.z);
            
            // Swell scale: grows by 0.2 every 20 ticks
            state.scale = 1.0f + (state.ticks / 20.0f) * 0.2f;
            
            ServerLevel level = (ServerLevel) player.m_9236_();
            
            // Sync scale
            ArcosianNetwork.sendToTracking(new BioScaleSyncS2C(player.m_19879_(), state.scale), player);
            ArcosianNetwork.sendToPlayer(player, new BioScaleSyncS2C(player.m_19879_(), state.scale));

            // Emit particles every tick and a beep every 10 ticks
            level.m_8767_(ParticleTypes.f_123762_, 
                state.x, state.y + 1.0, state.z, 5, 0.3, 0.5, 0.3, 0.02);
            
            // Beeps at ticks 10 through 60 with pitch 1 + ticks/60, rising from about 1.17 to 2.0.
            if (state.ticks % 10 == 0) {
                level.m_6263_(null, state.x, state.y, state.z, SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0f, 1.0f + (state.ticks / 60.0f));
            }

            // This check comes after the beep, so the final beep at tick 60 plays in the same call
            // as the explosion.
            if (state.ticks >= 60) {
                toRemove.add(entry.getKey());
                performExplosion(player, state);
            }
        }
        
        for (UUID id : toRemove) {
            explodingPlayers.remove(id);
        }
    }

    private static void performExplosion(ServerPlayer player, ExplodingState state) {
        ServerLevel level = (ServerLevel) player.m_9236_();

        // These fallbacks apply when the capability or its stats are absent, giving 40 damage and
        // a radius of 10.
        double str = 10.0;
        double ki = 10.0;
        int lvl = 0;

        LazyOptional<StatsData> cap = StatsProvider.get(StatsCapability.INSTANCE, player);
        if (cap.isPresent() && cap.resolve().isPresent()) {
            StatsData statsData = cap.resolve().get();
            Stats stats = statsData.getStats();
            if (stats != null) {
                str = stats.getStrength();
                ki = stats.getKiPower();
            }
            lvl = statsData.getLevel();
        }

        // Strength 50 and ki 30 give (50 + 30) * 2 = 160 damage, and level 5 gives a radius of 15.
        float damage = (float)((str + ki) * 2.0);
        double radius = 10.0 + lvl;

        // Explosion particles
        level.m_8767_(ParticleTypes.f_123769_,
            state.x, state.y + 1.0, state.z, 3, 0.5, 0.5, 0.5, 0.0);
            
        // Explosion sound
        level.m_6263_(null, state.x, state.y, state.z, 
            SoundEvents.f_11913_, 
            SoundSource.PLAYERS, 5.0f, 0.8f);

        // A cube of side 2 * radius around the start position. The squared-distance test below
        // trims it to a sphere; with radius 15, entities up to a squared distance of 225 are hit.
        AABB box = new AABB(
            state.x - radius, state.y - radius, state.z - radius,
            state.x + radius, state.y + radius, state.z + radius);

        List<LivingEntity> entities = 
            level.m_45976_(LivingEntity.class, box);
        
        for (LivingEntity e : entities) {
            // The exploding player is skipped here and killed separately below.
            if (e != player && e.m_20275_(state.x, state.y, state.z) <= radius * radius) {
                e.m_6469_(player.m_269291_().m_269036_(player, player), damage);
            }
        }
        
        // Instantly kill the exploding player
        player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
    }
}
