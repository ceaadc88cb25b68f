// Stand-in for Minecraft 1.20.1 (net.minecraft): the logged-in players, by UUID and name, and system message broadcast.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Logs a player in: listed, added to its level, shown to the client, PlayerLoggedInEvent posted. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
        Minecraft.m_91087_().login(player.m_36316_(), player.m_9236_().m_46472_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: PlayerLoggedOutEvent posted, taken out of its level, the list and the client. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        players.remove(player);
        Minecraft.m_91087_().logout(player.m_20148_());
    }

    /**
     * respawn: a new ServerPlayer of the same profile replaces the old one at the overworld spawn
     * (fresh persistent data); PlayerEvent.Clone (wasDeath = !endConquered), then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean endConquered) {
        net.minecraft.server.level.ServerLevel level = server.overworld();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        net.minecraft.core.BlockPos spawn = level.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        old.m_9236_().removeEntity(old);
        players.set(players.indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !endConquered));
        level.m_7967_(player);
        if (old.m_9236_() != level) Minecraft.m_91087_().changeDimension(player.m_20148_(), level.m_46472_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** broadcastSystemMessage: to every player (overlay: the action bar) */
    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_240418_(message, overlay);
    }
}
