/*
 * Lets a client ask for the war menu. When the war menu is enabled in config, the empty packet
 * triggers a server reply. The reply lists every online player with their team and war state,
 * together with whether a war is active and the past wars from the overworld's WarSavedData.
 */
package com.valbevo.network;

import com.valbevo.config.ValbeVoConfig;
import com.valbevo.war.TeamType;
import com.valbevo.war.WarManager;
import com.valbevo.war.WarSavedData;
import com.valbevo.war.WarTeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class OpenWarMenuC2S {

    /**
     * The packet has no payload, so its constructors and toBytes read and write nothing.
     */
    public OpenWarMenuC2S() {}

    public OpenWarMenuC2S(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            if (!ValbeVoConfig.isWarMenuEnabled()) return;

            openWarMenuFor(player);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Callable without a packet; it does not check the config flag itself, only handle does.
     */
    public static void openWarMenuFor(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        WarSavedData warData = WarSavedData.get(overworld);

        List<WarSyncS2C.ClientPlayerCard> cards = new ArrayList<>();
        // The requester is included, since every online player gets a card.
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            TeamType team = WarTeamManager.getPlayerTeam(other);
            WarManager.PlayerWarState state = WarManager.getPlayerState(other);
            cards.add(new WarSyncS2C.ClientPlayerCard(other.m_20148_(), other.m_7755_().getString(), team, state));
        }

        ArcosianNetwork.sendToPlayer(player, new WarSyncS2C(WarManager.isWarActive(), cards, warData.getPastWars()));
    }
}
