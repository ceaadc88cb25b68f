/*
 * Sends a snapshot of the war from server to client: whether a war is active, one card per player,
 * and past war rank entries. Teams travel by enum name, war states by ordinal, and rank entries as
 * the tag produced by their save method. The client handler opens a new WarScreen built from the
 * decoded data.
 */
package com.valbevo.network;

import com.valbevo.client.WarScreen;
import com.valbevo.war.TeamType;
import com.valbevo.war.WarManager;
import com.valbevo.war.WarSavedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class WarSyncS2C {
    private final boolean warActive;

    /**
     * Mutable row for one player, built on the server and rebuilt from the buffer on the client.
     */
    public static class ClientPlayerCard {
        public UUID uuid;
        public String name;
        public TeamType team;
        public WarManager.PlayerWarState state;
        public ClientPlayerCard(UUID uuid, String name, TeamType team, WarManager.PlayerWarState state) {
            this.uuid = uuid; this.name = name; this.team = team; this.state=state;
        }
    }
    
    /**
     * The packet owns both lists; the constructor copies entries in, so later caller changes do
     * not alter what is sent.
     */
    private final List<ClientPlayerCard> players = new ArrayList<>();
    private final List<WarSavedData.WarRankEntry> pastWars = new ArrayList<>();

    public WarSyncS2C(boolean warActive, List<ClientPlayerCard> players, List<WarSavedData.WarRankEntry> pastWars) {
        this.warActive = warActive;
        this.players.addAll(players);
        this.pastWars.addAll(pastWars);
    }

    public WarSyncS2C(FriendlyByteBuf buf) {
        this.warActive = buf.readBoolean();
        int size = buf.readInt();
        for (int i=0; i<size; i++) {
            UUID uuid = buf.m_130259_();
            String name = buf.m_130277_();
            // valueOf needs the sent name to match a TeamType constant. The state is looked up by
            // ordinal, so PlayerWarState must have the same constant order on both sides; for
            // example ordinal 2 is the third constant.
            TeamType team = TeamType.valueOf(buf.m_130277_());
            WarManager.PlayerWarState state = WarManager.PlayerWarState.values()[buf.readInt()];
            players.add(new ClientPlayerCard(uuid, name, team, state));
        }
        
        int rankSize = buf.readInt();
        for (int i=0; i<rankSize; i++) {
            // Each rank entry is rebuilt with load from the tag that toBytes wrote using save.
            pastWars.add(WarSavedData.WarRankEntry.load(buf.m_130260_()));
        }
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(warActive);
        buf.writeInt(players.size());
        for (ClientPlayerCard p : players) {
            buf.m_130077_(p.uuid);
            buf.m_130070_(p.name);
            buf.m_130070_(p.team.name());
            buf.writeInt(p.state.ordinal());
        }
        
        buf.writeInt(pastWars.size());
        for (WarSavedData.WarRankEntry r : pastWars) {
            buf.m_130079_(r.save());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Runs only on the physical client, and opens a new WarScreen every time the packet
        // arrives.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft.m_91087_().m_91152_(new WarScreen(warActive, players, pastWars));
        }));
        ctx.get().setPacketHandled(true);
    }
}
