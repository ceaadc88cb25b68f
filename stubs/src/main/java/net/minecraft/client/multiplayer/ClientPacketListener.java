// Stand-in for Minecraft 1.20.1 (net.minecraft): the client connection's player list.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> players = new LinkedHashMap<>();

    /**
     * add and remove stand in for the player info packets that fill this list in the game.
     */
    public void add(GameProfile profile) {
        players.put(profile.getId(), new PlayerInfo(profile));
    }

    public void remove(UUID id) {
        players.remove(id);
    }

    /** getPlayerInfo(UUID) */
    public PlayerInfo m_104949_(UUID id) {
        return players.get(id);
    }

    /** getPlayerInfo(String name) */
    public PlayerInfo m_104938_(String name) {
        for (PlayerInfo info : players.values()) {
            if (info.m_105312_().getName().equals(name)) return info;
        }
        return null;
    }
}
