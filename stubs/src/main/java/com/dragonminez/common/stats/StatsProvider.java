// Stand-in for the host mod: one StatsData per entity; players keyed by UUID so client and server copies share it.
package com.dragonminez.common.stats;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

public class StatsProvider {
    private static final Map<UUID, StatsData> PLAYERS = new ConcurrentHashMap<>();
    private static final Map<Entity, StatsData> OTHERS = new WeakHashMap<>();

    public static LazyOptional<StatsData> get(StatsCapability cap, Entity entity) {
        if (cap != StatsCapability.INSTANCE || entity == null) return LazyOptional.empty();
        StatsData data;
        if (entity instanceof Player player) {
            data = PLAYERS.computeIfAbsent(player.m_20148_(), id -> new StatsData(player));
            // The server copy is the one host logic acts on.
            if (player instanceof ServerPlayer && !(data.getPlayer() instanceof ServerPlayer)) data.setPlayer(player);
        } else {
            synchronized (OTHERS) {
                data = OTHERS.computeIfAbsent(entity, e -> new StatsData(null));
            }
        }
        StatsData result = data;
        return LazyOptional.of(() -> result);
    }
}
