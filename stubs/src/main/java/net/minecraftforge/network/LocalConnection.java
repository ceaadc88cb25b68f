// Stand-in for Forge 47 (no real counterpart): the one client of this run and its server player.
package net.minecraftforge.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class LocalConnection {
    /** UUID of the client's local player, or null when the client has none. */
    public static UUID clientPlayerId() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc == null ? null : mc.f_91074_;
        return player == null ? null : player.m_20148_();
    }

    /** Whether a packet to these players reaches the client: one of them is its player (any, if it has none). */
    public static boolean reachesClient(List<ServerPlayer> targets) {
        UUID id = clientPlayerId();
        for (ServerPlayer p : targets) {
            if (p != null && (id == null || id.equals(p.m_20148_()))) return true;
        }
        return false;
    }

    /** The server player behind the client: the one with the local player's UUID (the first player if it has none). */
    public static ServerPlayer serverPlayerOfClient() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        UUID id = clientPlayerId();
        if (id != null) return server.m_6846_().m_11259_(id);
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    }
}
